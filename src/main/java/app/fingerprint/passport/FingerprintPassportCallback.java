/*
 * Reduces a `Callback` outcome to a single code on a `Listener`: `onFinish(1)` for success through
 * `FingerprintSuccessTask`, and `onFinish(0)` for any failure. Both are posted to
 * `MainThread.mainHandler`.
 */
package app.fingerprint.passport;

import org.velreren.video.module.icommunication.Callback;

import app.net.callback.Listener;
import app.authcheck.PassportHelper;
import app.util3.MainThread;

public final class FingerprintPassportCallback extends Callback {
    public final Listener listener;

    public FingerprintPassportCallback(Listener call) {
        this.listener = call;
    }

    @Override
    public void onSuccess(Object t) {
        // A non-String result throws `ClassCastException` here, so no `onFinish` call is posted.
        PassportHelper.logDebugObjects("FingerprintPayPassportUtils", "onSuccess:" + (String) t);
        FingerprintSuccessTask successTask = new FingerprintSuccessTask(this);
        MainThread.mainHandler.post(successTask);
    }

    @Override
    public void onFail(Object failReasonObj) {
        super.onFail(failReasonObj);
        PassportHelper.logDebugObjects("FingerprintPayPassportUtils", "onFail:" + (failReasonObj == null ? "" : failReasonObj.toString()));
        // The failure reason is only logged; every reason, null included, maps to the same code 0.
        Runnable failTask = new Runnable() {
            @Override
            public void run() {
                listener.onFinish(0);
            }
        };
        MainThread.mainHandler.post(failTask);
    }
}
