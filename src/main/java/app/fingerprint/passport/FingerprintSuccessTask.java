/*
 * Runnable posted by `FingerprintPassportCallback.onSuccess` that reports success by passing 1 to
 * the owner's `listener.onFinish`.
 */
package app.fingerprint.passport;

public class FingerprintSuccessTask implements Runnable{
    public final FingerprintPassportCallback owner;

    public FingerprintSuccessTask(FingerprintPassportCallback ctrl) {
        owner = ctrl;
    }

    @Override
    public void run() {
        owner.listener.onFinish(1);
    }
}
