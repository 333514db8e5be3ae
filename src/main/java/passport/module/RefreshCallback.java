package passport.module;

import org.velreren.video.module.icommunication.Callback;

import app.account.flow.SimpleCallback;

/**
 * Hands the end of a user-info refresh (bus action 203) to the caller's module Callback: success
 * with no data, a server failure with its message, a cancel as a failure with no data. The
 * module argument is not kept.
 */
public class RefreshCallback implements SimpleCallback {
    public final Callback callback;

    public RefreshCallback(PassportModule module, Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void onFailure(String code, String message) {
        if (callback != null) {
            callback.onFail(message);
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onFail(null);
        }
    }
}
