package passport.module;

import org.velreren.video.module.icommunication.Callback;

import app.account.flow.SimpleCallback;

/**
 * Answers bus action 209 (renew the auth cookie; the new cookie is then the stored one): success
 * with no data, a failure with the server message, a cancel as a failure with no data.
 */
public class ResultCallbackWrapper implements SimpleCallback {
    public final Callback callback;

    public ResultCallbackWrapper(PassportModule module, Callback callback) {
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
