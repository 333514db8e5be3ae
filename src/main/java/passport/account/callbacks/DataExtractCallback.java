/*
 * Unwraps a response envelope. On code A00000 the inner data object goes to the wrapped listener's
 * success; it is null when data is missing or not an object. Any other code reports the msg text
 * as a failure, and a transport failure reports null.
 */
package passport.account.callbacks;

import app.passport.util.ResponseListener;

import org.json.JSONObject;

public final class DataExtractCallback implements ResponseListener {
    public final ResponseListener callback;

    public DataExtractCallback(ResponseListener callback) {
        this.callback = callback;
    }


    @Override
    public void onSuccess(Object boby) {
        JSONObject json = (JSONObject) boby;
        String code = json.optString("code");
        String msg = json.optString("msg");

        JSONObject dataJson;

        if ("A00000".equals(code)) {
            if (callback != null) {

                dataJson = json.optJSONObject("data");
                callback.onSuccess(dataJson);
            }
        } else if (callback != null) {
            callback.onFailed(msg);
        }
    }

    @Override
    public void onFailed(Object object) {
        if (callback != null) {
            callback.onFailed(null);
        }
    }
}
