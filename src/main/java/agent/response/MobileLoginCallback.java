/*
 * Interprets the server's answer to a phone login and turns it into LoginListener events plus
 * shared state. Each reply first records its code for statistics and the insecure-account flag on
 * the LoginState singleton, then a switch on the code either stops the flow with a specific UI
 * event, stashing tokens and device data in LoginState or PassportConfig for the next step, or
 * falls through. A fall-through on "A00000" fetches user info and finishes via
 * LoginVerifyListener; any other code ends in handleResponse.
 */
package agent.response;

import com.iqiyi.passportsdk.model.UserInfo;

import java.util.Objects;

import app.passport.util.ResponseListener;
import app.passport.model.CheckEnvResult;
import app.authcheck.PassportHelper;
import passport.login.LoginManager;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;

public class MobileLoginCallback implements ResponseListener {
    public final String phone;
    public final LoginListener listener;
    public final VerificationManager manager;

    public MobileLoginCallback(VerificationManager manager, String phone, LoginListener listener) {
        this.manager = manager;
        this.phone = phone;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        UserInfo.LoginResponse response = (UserInfo.LoginResponse) result;
        LoginState loginState = LoginState.Holder.INSTANCE;
        if (response != null) {
            PingbackState.instance.setErrorCode(response.code, response.msg, "mobile_login");
            loginState.insecureAccount = response.insecure_account == 1;
            // Throws NullPointerException when no manager was passed, before any code is handled.
            Objects.requireNonNull(manager);
            // 按返回码分发登录结果
            switch (response.code) {
                // "P00108" falls through with no fail pingback, so it reaches handleResponse
                // below; "A00000" goes on to the user-info fetch.
                case "P00108":
                case "A00000":
                    break;
                case "P00182":
                    if (listener != null) {
                        listener.hideLoading();
                        listener.onCodeError(response.code);
                    }
                    PassportStatistics.sendFailPingback("");
                    return;
                case "P00223":
                    if (listener != null) {
                        CheckEnvResult info = PassportConfig.Holder.INSTANCE.vipInfo;
                        listener.hideLoading();
                        listener.showNotice(info);
                    }
                    return;
                case "P00801":
                    // The token is stored with the pending flag false; the new-device phone, area
                    // code and message are kept for the next page to read.
                    loginState.setLoginToken(response.token, false);
                    loginState.newDevicePhone = response.newdevice_phone;
                    loginState.newDeviceAreaCode = response.newdevice_area_code;
                    loginState.needUpMsg = response.need_up_msg;
                    loginState.message = response.msg;
                    loginState.newDeviceMessage = response.msg;
                    loginState.masterDevice = response.master_device;
                    if (listener != null) {
                        listener.hideLoading();
                        listener.onNewDevice();
                    }
                    return;
                case "P00803":
                    loginState.setLoginToken(response.token, false);
                    // Keeps the phone from the request, not from the response, for the security
                    // check.
                    loginState.phone = phone;
                    if (listener != null) {
                        listener.hideLoading();
                        listener.onSecurityCheck();
                    }
                    return;
                case "P00807":
                    // Stored in PassportConfig directly rather than through setLoginToken, so the
                    // pending flag is untouched.
                    PassportConfig.Holder.INSTANCE.verifyToken = response.token;
                    if (listener != null) {
                        listener.hideLoading();
                        listener.onTokenSet();
                    }
                    return;
                case "P00908":
                    if (listener != null) {
                        listener.hideLoading();
                        listener.showMessage(response.msg);
                    }
                    return;
                case "P00950":
                case "P00951":
                    if (listener != null) {
                        listener.hideLoading();
                        listener.showCodeMessage(response.code, response.msg);
                    }
                    return;
                // Unlisted codes send a fail pingback and then reach handleResponse with the full
                // response.
                default:
                    PassportStatistics.sendFailPingback("");
                    break;
            }
            if (!"A00000".equals(response.code)) {
                if (listener != null) {
                    listener.handleResponse(response);
                }
            } else {
                LoginManager.getInstance().getUserInfo(response.cookie_qencry, true, "ppwd", false,
                        new LoginVerifyListener(manager, listener, response));
            }
        } else {
            // A null reply is recorded with code "-1"; the listener gets handleResponse(null), and
            // the fail pingback is sent only when a listener exists.
            PingbackState.instance.setErrorCode("-1", "otherError", "mobile_login");
            if (listener != null) {
                listener.handleResponse(null);
                Objects.requireNonNull(manager);
                PassportStatistics.sendFailPingback("");
            }
        }
    }

    @Override
    public void onFailed(Object result) {
        if (listener != null) {
            listener.hideLoading();
            listener.onLoginError();
        }
        // Runs whether or not a listener exists.
        PassportHelper.setException("", result, "mobile_login");
    }
}
