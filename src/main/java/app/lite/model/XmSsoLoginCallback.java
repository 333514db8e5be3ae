/*
 * Handles the xm_sso.action login response for type 30. P01119 restarts the request through
 * PassportUtils with the same authCookie and userId. Other codes go to handleLoginCode, and
 * transport failures give the listener onFailure with empty values plus an error report.
 */
package app.lite.model;

import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import passport.pingback.PingbackState;

public final class XmSsoLoginCallback
    implements ResponseListener {
    public final String authCookie;
    public final String userId;
    public final LoginListener listener;

    public XmSsoLoginCallback(String authCookie, String userId, LoginListener listener) {
        this.authCookie = authCookie;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        UserInfo.LoginResponse loginResponse = (UserInfo.LoginResponse) result;
        // The code is recorded before branching, so each P01119 response that triggers a retry is
        // recorded too.
        PingbackState.instance.setErrorCode(loginResponse.code, loginResponse.msg, "xm_sso.action");
        if ("P01119".equals(loginResponse.code)) {
            PassportUtils.requestXiaomiLogin(authCookie, userId, listener);
        } else {
            ThirdPartyLoginHelper.handleLoginCode(30, loginResponse.code, loginResponse.msg, listener);
        }
    }

    @Override
    public void onFailed(Object error) {
        LoginListener loginListener = listener;
        loginListener.onFailure("", "");
        PassportHelper.reportError("", error, "xm_sso.action");
    }
}
