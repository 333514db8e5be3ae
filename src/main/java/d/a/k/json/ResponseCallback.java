/*
 * Adapts a network response listener to an ErrorCallback. A reply counts as success only when its
 * top-level code is "A00000" and the nested data object's code is "A0000", and then data goes to
 * onSuccess. Every other reply goes to onError with the top-level code and message, and failures
 * are reported before reaching onException. A null listener is allowed.
 */
package d.a.k.json;

import net.jalvovia.ResponseListener;
import app.account.flow.ErrorCallback;
import app.passport.core.authcheck.JsonHelper;
import app.exception.ExceptionReporter;

import org.json.JSONObject;

public class ResponseCallback implements ResponseListener<Object> {
    public final ErrorCallback listener;

    public ResponseCallback(ResponseTag tag, ErrorCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object o) {
        ErrorCallback errorCallback;
        // A reply that is not a JSONObject makes this cast throw ClassCastException.
        JSONObject response = (JSONObject) o;
        String code = JsonHelper.optJsonString(response, "code");
        String message = JsonHelper.optJsonString(response, "message");
        if ("A00000".equals(code)) {
            JSONObject data = JsonHelper.optJsonObject(response, "data");
            if ("A0000".equals(JsonHelper.optJsonString(data, "code")) && (errorCallback = listener) != null) {
                errorCallback.onSuccess(data);
                return;
            }
        }
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    @Override
    public void onFailure(Exception exc) {
        ExceptionReporter.reportException(exc);
        ErrorCallback errorCallback = listener;
        if (errorCallback != null) {
            errorCallback.onException(exc);
        }
    }
}
