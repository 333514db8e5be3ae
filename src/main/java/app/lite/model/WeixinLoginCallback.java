/*
 * Handles the weixin_callback.action login response. Codes other than P01119 are routed through
 * handleLoginCode as source 29. P01119 sends a verify-fail pingback and restarts the PassportUtils
 * login with the stored authCookie. Transport failures give the listener onFailure with empty
 * values and produce two error reports.
 */
package app.lite.model;

import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import passport.pingback.PingbackState;
import passport.pingback.PingbackState;
import passport.pingback.PassportStatistics;

/**
 * Handles the weixin_callback.action response; the store argument is ignored and the shared
 * PingbackState.instance is written instead.
 */
public final class WeixinLoginCallback
    implements ResponseListener {

    public final String authCookie;
    public final LoginListener listener;

    public WeixinLoginCallback(PingbackState store, String authCookie, LoginListener listener) {
        this.authCookie = authCookie;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        UserInfo.LoginResponse loginResponse = (UserInfo.LoginResponse) result;
        PingbackState store = PingbackState.instance;
        String code = loginResponse.code;
        String msg = loginResponse.msg;
        // The code and message are written straight into the shared PingbackState fields and then
        // passed to setErrorCode with this action name.
        store.errorCode = code;
        store.errorInfo = msg;
        PingbackState.instance.setErrorCode(code, msg, "weixin_callback.action");
        if ("P01119".equals(loginResponse.code)) {
            PassportStatistics.sendVerifyFailPingback("", authCookie, loginResponse.msg);
            // This is the same entry point saveAuthToken uses for source 29, here given
            // authCookie, so a P01119 answer repeats the whole exchange.
            PassportUtils.requestWeixinLogin(authCookie, listener);
        } else {
            ThirdPartyLoginHelper.handleLoginCode(29, loginResponse.code, loginResponse.msg, listener);
        }
    }

    @Override
    public void onFailed(Object error) {
        LoginListener loginListener = listener;

        loginListener.onFailure("", "");
        PassportHelper.reportResult("", error);
        PassportHelper.reportError("", error, "weixin_callback.action");
    }
}
