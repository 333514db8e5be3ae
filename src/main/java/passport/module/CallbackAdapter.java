/*
 * Bridges a response listener onto a module Callback: a successful result is cast to String and
 * passed to onSuccess, and a failure object goes unchanged to onFail.
 */
package passport.module;

import app.passport.util.ResponseListener;
import org.velreren.video.module.icommunication.Callback;

public class CallbackAdapter implements ResponseListener {
    public final Callback callback;

    public CallbackAdapter(ExtraAccountModule owner, Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        String uname = (String) obj;
        this.callback.onSuccess(uname);
    }

    @Override
    public void onFailed(Object obj) {
        this.callback.onFail(obj);
    }
}
