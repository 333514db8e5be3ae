/*
 * Relays a lite-account login success to the wrapped Callback as onSuccess(null), then clears
 * LoginState's shared success slot that launchLiteAccount filled.
 */
package passport.module;

import org.velreren.video.module.icommunication.Callback;

import agent.response.LoginState;
import agent.response.ResultCallback;

public class AuthCallbackAdapter implements ResultCallback {
    public final Callback callback;

    public AuthCallbackAdapter(ExtraAccountModule module, Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        if (callback != null) {
            callback.onSuccess(null);
        }
        LoginState.Holder.INSTANCE.successCallback = null;
    }
}
