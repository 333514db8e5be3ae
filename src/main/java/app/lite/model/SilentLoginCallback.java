/*
 * Handles the silent_login.action JSON response. Code A00000 records success statistics and logs
 * in with the returned authcookie, passing that login's outcome to the caller's SimpleCallback.
 * Any other code stores extra data for two specific codes, sends a failure pingback and hands the
 * code and message to the callback. Transport failures cancel the callback.
 */
package app.lite.model;

import app.authcheck.PassportHelper;
import app.account.flow.SimpleCallback;
import app.passport.util.ResponseListener;
import agent.response.LoginState;
import app.passport.lite.utils.PsdkCommonUtils;
import passport.login.PassportConfig;
import passport.pingback.PingbackState;
import passport.pingback.PassportStatistics;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

public final class SilentLoginCallback
    implements ResponseListener {

    public final int loginType;
    public final String authCookie;
    public final SimpleCallback callback;

    public SilentLoginCallback(int loginType, String authCookie, SimpleCallback callback) {
        this.loginType = loginType;
        this.authCookie = authCookie;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        // A null body goes through onFailed, so the caller gets onCancel rather than onFailure.
        if (json == null) {
            onFailed(null);
            return;
        }
        PassportHelper.logPassport("ThirdpartyLogin", json.toString());
        String code = PsdkCommonUtils.optJsonString(json, "code");
        String msg = PsdkCommonUtils.optJsonString(json, "msg");
        // This is recorded before branching, so every parsed response, success or not, updates the
        // shared error code.
        PingbackState.instance.setErrorCode(code, msg, "silent_login.action");
        JSONObject data = PsdkCommonUtils.optJsonObject(json, "data");
        if ("A00000".equals(code)) {
            PassportStatistics.sendMobileLoginFailPingback(loginType, 4, 0, code);
            PassportStatistics.reportVerifySuccess("");
            String authcookie = PsdkCommonUtils.optJsonString(data, "authcookie");
            String s = authCookie;
            SimpleCallback loginCallback = callback;
            // The authcookie read from data is the first argument, and this object's authCookie
            // field is the third. DelegatingLoginCallback forwards that login's result to
            // callback.
            PassportHelper.loginInternal(authcookie, true, s, false, new DelegatingLoginCallback(loginCallback));
        } else {
            if ("P01118".equals(code)) {
                // P01118 keeps data's token in the shared LoginState. P02040 parses data with the
                // configured security phone and "86". Both codes still fall through to the failure
                // pingback and onFailure.
                LoginState.Holder.INSTANCE.token = PsdkCommonUtils.optJsonString(data, "token");
            } else if ("P02040".equals(code)) {
                PsdkCommonUtils.parseMergeBean(data, PassportConfig.instance.getSecurityPhone(), "86");
            }
            PassportStatistics.sendMobileLoginFailPingback(loginType, 4, 1, code);
            if (callback != null) {
                callback.onFailure(code, msg);
            }
        }
    }

    @Override
    public void onFailed(Object error) {
        SimpleCallback loginCallback = callback;

        loginCallback.onCancel();
        PassportHelper.reportError("", error, "silent_login.action");
        // The pingback subtype is 8 for a SocketTimeoutException and 1 for any other error,
        // including a null error from the null-body case.
        int type = error instanceof SocketTimeoutException ? 8 : 1;
        PassportStatistics.sendMobileLoginFailPingback(loginType, 4, type, "");
    }
}
