package app.location;

/**
 * What a caller of a one-shot location does with the fix; nothing unless overridden.
 */
public abstract class LocationCallback {
    public void onLocation(double latitude, double longitude) {
    }
}
