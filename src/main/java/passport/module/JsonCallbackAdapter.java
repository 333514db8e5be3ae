/*
 * Bridges a response listener onto a module Callback: a successful result is cast to JSONObject
 * and passed to onSuccess, and a failure object goes unchanged to onFail.
 */
package passport.module;

import app.passport.util.ResponseListener;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

public class JsonCallbackAdapter implements ResponseListener {
    public final Callback callback;

    public JsonCallbackAdapter(ExtraAccountModule owner, Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject response = (JSONObject) obj;
        this.callback.onSuccess(response);
    }

    @Override
    public void onFailed(Object obj) {
        this.callback.onFail(obj);
    }
}
