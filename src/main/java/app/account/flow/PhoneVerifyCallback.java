/*
 * Handles the phone-verification login response. A non-null response first records its code and
 * msg with the phone for pingback. Code A00000 then sets verification state 1, logs in with
 * cookie_qencry and reports success, while other codes reach onFailure and send a failure
 * pingback. A null response or a transport failure notifies the callback and reports an error.
 */
package app.account.flow;

import com.iqiyi.passportsdk.model.UserInfo;

import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;
import app.authcheck.PassportHelper;
import agent.response.VerificationManager;
import app.passport.util.ResponseListener;

public class PhoneVerifyCallback implements ResponseListener {
    public final String phone;
    public final boolean verifyRequired;
    public final SimpleCallback callback;

    public PhoneVerifyCallback(FingerprintManager2 session, String phone, boolean required, SimpleCallback callback) {
        this.phone = phone;
        this.verifyRequired = required;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        UserInfo.LoginResponse response = (UserInfo.LoginResponse) obj;
        if (response != null) {
            PingbackState.instance.setErrorCode(response.code, response.msg, phone);
            if ("A00000".equals(response.code)) {
                VerificationManager.getInstance().setVerificationState(1);
                // The callback is handed to loginInternal instead of being completed here, so
                // completion comes from that login step.
                PassportHelper.loginInternal(response.cookie_qencry, true, "", verifyRequired, callback);
                PassportStatistics.reportVerifySuccess("RMVerificationPhone");
            } else {
                if (callback != null) {
                    callback.onFailure(response.code, response.msg);
                }
                PassportStatistics.sendFailPingback("RMVerificationPhoneResponse");
            }
        } else {
            // With no response there is no code to pass, so both arguments are null and the
            // pingback records -1 and otherError.
            if (callback != null) {
                callback.onFailure(null, null);
            }
            PingbackState.instance.setErrorCode("-1", "otherError", phone);
            PassportStatistics.sendFailPingback("RMVerificationPhone");
        }
    }

    @Override
    public void onFailed(Object obj) {
        if (callback != null) {
            callback.onCancel();
        }
        PassportHelper.reportError("RMVerificationPhoneE", obj, phone);
    }
}
