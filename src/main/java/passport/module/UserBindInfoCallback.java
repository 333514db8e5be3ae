package passport.module;

import org.velreren.video.module.icommunication.Callback;

import app.passport.util.ResponseListener;

/**
 * Passes the third-party bind list (bus action 208, PassportApiHelper.getBindInfo2) on to the
 * caller's module Callback as it was parsed.
 */
public class UserBindInfoCallback implements ResponseListener {
    public final Callback callback;

    public UserBindInfoCallback(PassportModule module, Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }
}
