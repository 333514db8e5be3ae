/*
 * Adapts a JSON-object callback to a string callback. Success forwards the JSON text and failure
 * forwards null as a success, so the wrapped callback only ever sees onSuccess.
 */
package d.a.p.p.mobilelogin;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

public class JsonStringCallback extends Callback {
    public final Callback callback;
    public JsonStringCallback(MobileLoginManager manager, Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onFail(Object failed) {
        if (callback != null)
            callback.onSuccess(null);
    }

    @Override
    public void onSuccess(Object success) {
        // A null result passes the cast, and String.valueOf turns it into the text "null", not
        // null.
        JSONObject jsonSuccess = (JSONObject) success;
        if (callback != null)
            callback.onSuccess(String.valueOf(jsonSuccess));
    }
}
