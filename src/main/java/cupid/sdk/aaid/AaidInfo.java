/*
 * Immutable advertising id with a limit-ad-tracking flag, written out as JSON by toString.
 */
package cupid.sdk.aaid;

public final class AaidInfo {
    public final String aaid;
    public final boolean limitAdTracking;

    public AaidInfo(String aaid, boolean limitAdTracking) {
        this.aaid = aaid;
        this.limitAdTracking = limitAdTracking;
    }

    @Override
    public String toString() {
        // For example, ("abc", true) gives {"aaid":"abc","lat":"1"}.
        return "{\"aaid\":\"" + aaid + "\",\"lat\":\"" + (limitAdTracking ? "1" : "0") + "\"}";
    }
}
