package d.a.k.json;

import net.jalvovia.ResponseListener;
import app.account.flow.ErrorCallback;
import app.passport.core.authcheck.JsonHelper;
import app.exception.ExceptionReporter;

import org.json.JSONObject;

/**
 * Success needs both the outer code A00000 and the inner data code A0000. Anything else reaches
 * onError with the outer code and message.
 */
public class ResponseCallback implements ResponseListener<Object> {
    public final ErrorCallback listener;

    public ResponseCallback(ResponseTag tag, ErrorCallback listener2) {
        listener = listener2;
    }

    @Override
    public void onSuccess(Object o) {
        ErrorCallback errorCallback;
        // This cast is unchecked; a result that is not a JSONObject throws ClassCastException.
        JSONObject jSONObject = (JSONObject) o;
        String optJsonString = JsonHelper.optJsonString(jSONObject, "code");
        String optJsonString2 = JsonHelper.optJsonString(jSONObject, "message");
        if ("A00000".equals(optJsonString)) {
            JSONObject optJsonObject = JsonHelper.optJsonObject(jSONObject, "data");
            // A matching inner code with a null listener falls through to the error branch, which
            // also does nothing.
            if ("A0000".equals(JsonHelper.optJsonString(optJsonObject, "code")) && (errorCallback = listener) != null) {
                errorCallback.onSuccess(optJsonObject);
                return;
            }
        }
        ErrorCallback errorCallback2 = listener;
        if (errorCallback2 != null) {
            errorCallback2.onError(optJsonString, optJsonString2);
        }
    }

    @Override
    public void onFailure(Exception exc) {
        // The failure is always reported, even when no listener is set to receive it.
        ExceptionReporter.reportException(exc);
        ErrorCallback errorCallback = listener;
        if (errorCallback != null) {
            errorCallback.onException(exc);
        }
    }
}
