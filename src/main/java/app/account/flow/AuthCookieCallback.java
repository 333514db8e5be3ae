/*
 * Turns a JSON response into callback events. Code A00000 stores data.authcookie as the
 * VerificationManager session id and then calls onComplete. Any other code reaches onFailure with
 * code and msg, and a transport failure reaches onCancel.
 */
package app.account.flow;

import agent.response.VerificationManager;
import app.passport.util.ResponseListener;

import org.json.JSONObject;

public class AuthCookieCallback implements ResponseListener {
    public final SimpleCallback callback;

    public AuthCookieCallback(FingerprintManager2 session, SimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject response = (JSONObject) obj;
        JSONObject data;

        // The cookie is stored before onComplete runs, so the callback can already read the new
        // session id. A missing data object skips storing but still completes.
        if ("A00000".equals(response.optString("code"))) {
            data = response.optJSONObject("data");
            if (data != null) {
                String authCookie = data.optString("authcookie");
                VerificationManager.getInstance().setSessionId(authCookie);
            }

            if (callback != null) {
                callback.onComplete();
            }
        } else {
            if (callback != null) {
                callback.onFailure(response.optString("code"), response.optString("msg"));
            }
        }
    }

    @Override
    public void onFailed(Object obj) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
