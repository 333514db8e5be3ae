/*
 * Runnable posted by `FingerprintAuthCallback.onSuccess` that hands the stored result string,
 * possibly null, to the owner listener's `onError` method.
 */
package app.fingerprint.passport;

public class SuccessPostTask implements Runnable {
    public final FingerprintAuthCallback owner;
    public final String token;

    public SuccessPostTask(FingerprintAuthCallback ctl, String r) {
        owner = ctl;
        token = r;
    }

    @Override
    public void run() {
        owner.listener.onError(token);
    }
}
