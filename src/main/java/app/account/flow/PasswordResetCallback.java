/*
 * Routes a JSON response three ways. Code A00000 stores data.authcookie as the session id and
 * completes. Code P00915 saves data.token into the session's lastUserId, points
 * PassportConfig.pendingAuth at the new-password save action and asks for a password. Any other
 * code goes to onFailure with code and msg.
 */
package app.account.flow;

import passport.login.PassportConfig;
import agent.response.VerificationManager;
import app.passport.util.ResponseListener;

import org.json.JSONObject;

public class PasswordResetCallback implements ResponseListener {
    public final FingerprintManager2 session;
    public final ExtendedCallback callback;

    public PasswordResetCallback(FingerprintManager2 session, ExtendedCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject response = (JSONObject) obj;
        JSONObject data;

        if ("A00000".equals(response.optString("code"))) {
            data = response.optJSONObject("data");
            if (data != null) {
                String authCookie = data.optString("authcookie");
                VerificationManager.getInstance().setSessionId(authCookie);
            }

            if (callback != null) {
                callback.onComplete();
            }
        } else if ("P00915".equals(response.opt("code"))) {
            data = response.optJSONObject("data");
            if (data != null) {
                String token = data.optString("token");
                session.lastUserId = token;
            }

            // pendingAuth is written only when a callback exists to act on it, while the token is
            // saved either way.
            if (callback != null) {
                PassportConfig.instance.pendingAuth = "/pages/secure/password/new_save_pwd.action";
                callback.onPasswordRequired();
            }
        } else {
            if (callback != null) {
                callback.onFailure(response.optString("code"), response.optString("msg"));
            }
        }
    }

    @Override
    public void onFailed(Object obj) {
        // As in onSuccess, callback may be null.
        if (callback != null) {
            callback.onCancel();
        }
    }
}
