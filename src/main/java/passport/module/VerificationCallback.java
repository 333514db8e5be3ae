package passport.module;

import org.velreren.video.module.icommunication.Callback;

import app.account.flow.SimpleCallback;

/**
 * Answers bus action 215 once the verification state has been queried again (the new state is
 * read through VerificationManager): success with no data, a failure with the server message.
 */
public class VerificationCallback implements SimpleCallback {
    public final Callback callback;

    public VerificationCallback(PassportModule module, Callback callback) {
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
