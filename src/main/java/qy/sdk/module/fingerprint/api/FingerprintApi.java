package qy.sdk.module.fingerprint.api;

/**
 * The fingerprint module's interface, as other modules look it up by name.
 */
public interface FingerprintApi {
    /** Fetches (or refreshes) the device fingerprint; the callback may be null. */
    void requestFingerprint(Callback callback);

    interface Callback {
        void onResult(String fingerprint);
    }
}
