package app.location;

/**
 * Hands a location fix of the helper to a LocationCallback.
 */
public final class LocationListenerWrapper implements LocationHelper.Listener {
    private final LocationCallback callback;

    public LocationListenerWrapper(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLocation(double latitude, double longitude) {
        if (callback != null) {
            callback.onLocation(latitude, longitude);
        }
    }
}
