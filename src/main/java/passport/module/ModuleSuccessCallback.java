/*
 * Forwards a ResultCallback success to a module Callback as onSuccess(null), skipping a null
 * callback. It then clears the successCallback slot in the shared LoginState in either case.
 */
package passport.module;

import org.velreren.video.module.icommunication.Callback;

import agent.response.LoginState;
import agent.response.ResultCallback;

public class ModuleSuccessCallback implements ResultCallback {
    public final Callback callback;

    @Override
    public void onSuccess(Object object) {
        Callback callback = this.callback;
        if (callback != null) {
            callback.onSuccess(null);
        }

        LoginState.Holder.INSTANCE.successCallback = null;
    }

    public ModuleSuccessCallback(PassportModule module, Callback callback) {
        this.callback = callback;
    }
}
