/*
 * Turns an authcookie login response into a user-info fetch. The JSON is parsed into a login
 * response, and on the success code its cookie_qencry is passed to LoginManager along with the
 * caller's callback, so that second request reports the result. Other codes reach onFailure, and a
 * failed request reaches onCancel.
 */
package app.account.flow;

import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

import passport.login.LoginManager;
import app.passport.util.ResponseListener;
import agent.response.VerificationManager;
import passport.sdk.parser.LoginResponseParser;

public class AuthcookieLoginCallback implements ResponseListener {

    public final SimpleCallback callback;

    public AuthcookieLoginCallback(FingerprintManager2 manager, SimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object success) {
        JSONObject object = (JSONObject) success;
        UserInfo.LoginResponse parse = new LoginResponseParser(1).parse(object);
        if (parse != null) {
            if ("A00000".equals(parse.code)) {
                VerificationManager.getInstance();
                LoginManager.getInstance().getUserInfo(parse.cookie_qencry, false, "", false, this.callback);
            } else {
                if (callback != null) {
                    callback.onFailure(parse.code, parse.msg);
                }
            }
        } else {
            // A null parse result leaves no code or message to pass on, so onFailure receives null
            // for both.
            if (callback != null) {
                callback.onFailure(null, null);
            }
        }
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
