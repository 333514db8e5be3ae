/*
 * Turns the three-way SimpleCallback outcome into the two-way Callback: completion becomes
 * onSuccess(null), failure passes only the message and drops the code, and cancellation is
 * reported as a failure with an empty message.
 */
package agent.response;

import org.velreren.video.module.icommunication.Callback;

import app.account.flow.SimpleCallback;

/**
 * 适配回调
 *
 */
public final class CallbackAdapter implements SimpleCallback {
    public final Callback callback;

    public CallbackAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onFail("");
        }
    }
}
