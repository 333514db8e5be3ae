/*
 * Adapts a SimpleCallback to a module Callback. A failure first records the scan source in the
 * shared LoginState and then passes the message on. Completion reports success with null, and
 * cancel does nothing.
 */
package passport.module;

import app.account.flow.SimpleCallback;

import org.velreren.video.module.icommunication.Callback;

import agent.response.LoginState;

public class AuthCallback implements SimpleCallback {
    public final Callback callback;

    @Override
    public void onFailure(String scanSource, String message) {
        LoginState.Holder.INSTANCE.scanSource = scanSource;
        this.callback.onFail(message);
    }

    @Override
    public void onComplete() {
        this.callback.onSuccess(null);
    }

    @Override
    public void onCancel() {

    }

    public AuthCallback(PassportModule module, Callback callback) {
        this.callback = callback;
    }
}
