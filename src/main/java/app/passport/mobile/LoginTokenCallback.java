package app.passport.mobile;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import agent.response.LoginState;
import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;
import d.a.k.theme.AppCredentials;
import psdk.core.account.common.PassportHolder;
import passport.module.PassportUserState;
import app.util5.StringUtils;

/**
 * Turns a mobile token into a JSON string for the callback. Every path that has a callback ends in
 * exactly one onSuccess, with "" when the token is empty or JSON building fails.
 */
public class LoginTokenCallback extends Callback {
    public final OuterLoginHelper loginHelper;
    public final Callback callback;

    public LoginTokenCallback(OuterLoginHelper outerLoginHelper, Callback callback) {
        this.loginHelper = outerLoginHelper;
        this.callback = callback;
    }

    @Override
    public void onFail(Object obj) {
        Objects.requireNonNull(loginHelper);
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    @Override
    public void onSuccess(Object obj) {
        String mobileToken = (String) obj;
        PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "mobile token is : " + mobileToken);
        Objects.requireNonNull(loginHelper);
        // An empty token with a callback falls through to onSuccess("") at the end.
        if (StringUtils.isEmpty(mobileToken)) {
            if (callback == null) {
                return;
            }
        } else {
            LoginState loginState = LoginState.Holder.INSTANCE;
            // simOperator is read as the operator code here, and the same value picks the appId
            // below.
            int operator = loginState.simOperator;
            String hiddenPhone = loginState.hiddenPhone;
            Objects.requireNonNull(PassportHelper.getClientInfo());
            JSONObject json = new JSONObject();
            try {
                json.put("agenttype", "539");
                AppCredentials credentials = PassportHolder.INSTANCE.cache;
                // 1: cmcc (the CmccConfig switch's app id), 2: cucc (the app id the unicom SDK is
                // set up with); no telecom app id is held (its SDK is set up without one), so 3
                // sends "" like an unknown operator.
                json.put("appId", operator != 1 ? operator != 2 ? ""
                        : credentials.accountId : PassportUserState.getCmccAppKeys().first);
                json.put("accessToken", mobileToken);
                json.put("operator", operator);
                json.put("hiddenPhone", hiddenPhone);
                String result = String.valueOf(json);
                if (callback != null) {
                    callback.onSuccess(result);
                }
                // Return early so the final empty-result call does not fire a second time.
                return;
            } catch (JSONException e) {
                PassportUtils.printException(e);
                if (callback == null) {
                    return;
                }
            }
        }
        // Reached only with a non-null callback, after an empty token or a JSONException.
        callback.onSuccess("");
    }
}
