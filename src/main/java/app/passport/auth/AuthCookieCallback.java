/*
 * Turns an auth-cookie response into a user-info fetch. On "A00000" it passes data.authcookie and
 * the SimpleCallback to LoginManager.getUserInfo, so that call delivers the final result to the
 * listener. A server error goes to onFailure(code, msg), and a transport failure goes to onCancel.
 */
package app.passport.auth;

import app.account.flow.SimpleCallback;
import app.authcheck.PassportHelper;
import app.passport.json.JsonUtils;
import app.passport.util.ResponseListener;

import passport.login.LoginManager;

import org.json.JSONObject;

public final class AuthCookieCallback implements ResponseListener {
    public final SimpleCallback listener;

    public AuthCookieCallback(SimpleCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject result = (JSONObject) obj;
        // the response carries the auth cookie, so it is not logged
        PassportHelper.logPassport("PBAPI--->", "sportMergeGetAuthCookie result received");
        String code = JsonUtils.optJsonString(result, "code");
        String msg = JsonUtils.optJsonString(result, "msg");
        if ("A00000".equals(code)) {
            JSONObject data = JsonUtils.optJsonObject(result, "data");
            String authcookie = JsonUtils.optJsonString(data, "authcookie");
            // The listener is handed on without a null check. From here, success and failure are
            // reported by getUserInfo, not by this class.
            LoginManager.getInstance().getUserInfo(authcookie,
                    false, "", false, listener);
        } else {
            if (null != listener) {
                listener.onFailure(code, msg);
            }
        }
    }

    @Override
    public void onFailed(Object obj) {
        if (null != listener) {
            // A transport failure is signalled as a cancel, carrying no code or message.
            listener.onCancel();
        }
    }
}
