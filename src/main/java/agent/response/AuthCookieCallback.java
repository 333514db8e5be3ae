/*
 * Unwraps a JSON reply and passes it on to a wrapped ResponseListener: when the "code" field is
 * "A00000" the "authcookie" string inside "data" goes to onSuccess, any other code sends the "msg"
 * text to onFailed, and a transport failure sends null.
 */
package agent.response;

import org.json.JSONObject;

import app.passport.util.ResponseListener;

/**
 * 将 authcookie 请求结果转发给回调
 *
 */
public class AuthCookieCallback implements ResponseListener {
    public final ResponseListener callback;

    public AuthCookieCallback(VerificationManager manager, ResponseListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        String code = json.optString("code");
        if ("A00000".equals(code)) {
            JSONObject data = json.optJSONObject("data");
            // An "A00000" reply without a "data" object reports nothing, neither success nor
            // failure.
            if (data != null) {
                String token = data.optString("authcookie");
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        } else {
            if (callback != null) {
                String msg = json.optString("msg");
                callback.onFailed(msg);
            }
        }
    }

    @Override
    public void onFailed(Object result) {
        if (callback != null) {
            callback.onFailed(null);
        }
    }
}
