/*
 * Relays the outcome of an asynchronous `Callback` to a `Callback2` listener. Each outcome is
 * posted to `MainThread.mainHandler`, so the listener runs later on that handler's thread rather
 * than on the caller's.
 */
package app.fingerprint.passport;

import org.velreren.video.module.icommunication.Callback;

import app.net.callback.Callback2;
import app.authcheck.PassportHelper;
import app.util3.MainThread;

public final class FingerprintAuthCallback extends Callback {
    public final Callback2 listener;

    public FingerprintAuthCallback(Callback2 call) {
        this.listener = call;
    }

    @Override
    public void onSuccess(Object t) {
        // The cast throws `ClassCastException` before anything is posted if `t` is not a String; a
        // null `t` passes the cast and is logged as "null".
        String result = (String) t;
        PassportHelper.logDebugObjects("FingerprintPayPassportUtils", "onSuccess:" + result);
        SuccessPostTask successPostTask = new SuccessPostTask(this, result);
        MainThread.mainHandler.post(successPostTask);
    }

    @Override
    public void onFail(Object failReasonObj) {
        super.onFail(failReasonObj);
        PassportHelper.logDebugObjects("FingerprintPayPassportUtils", "onFail:" + (failReasonObj == null ? "" : failReasonObj.toString()));
        Runnable runnable = null;
        // Only the exact, case-sensitive reason "cancel" reaches `onFailure`; a null reason or any
        // other value reaches `listener.onSuccess`.
        if (failReasonObj != null && failReasonObj.toString().equals("cancel")) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    listener.onFailure();
                }
            };
        } else {
            runnable = new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            };
        }

        MainThread.mainHandler.post(runnable);
    }

}
