/*
 * Receives the up-SMS status check result for PhoneVerifyUpSmsUi. On success the result, cast to a
 * String, goes to checkSmsCodeMatched; failures are only logged.
 */
package app.phoneverify.sms;

import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;

public class SmsCheckCallback implements ResponseListener {

    public final PhoneVerifyUpSmsUi host;

    public SmsCheckCallback(PhoneVerifyUpSmsUi host) {
        this.host = host;
    }

    @Override
    public void onSuccess(Object result) {
        String code = (String) result;
        PhoneVerifyUpSmsUi.checkSmsCodeMatched(host, code);
    }

    @Override
    public void onFailed(Object errorInfo) {
        PassportHelper.logPassport("PhoneVerifyUpSMSUI", "check message fail");
    }
}
