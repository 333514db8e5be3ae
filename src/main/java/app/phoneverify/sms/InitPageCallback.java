/*
 * Result handler for an init-page request made from PhoneVerifyUpSmsUi. On completion it asks the
 * screen to check whether the SMS code matched, passing an empty string, while both error paths
 * only write a log line.
 */
package app.phoneverify.sms;

import app.authcheck.PassportHelper;
import app.passport.flow.SimpleCallback;

public class InitPageCallback implements SimpleCallback {
    public final PhoneVerifyUpSmsUi host;

    public InitPageCallback(PhoneVerifyUpSmsUi host) {
        this.host = host;
    }

    @Override
    public void onComplete() {
        PhoneVerifyUpSmsUi.checkSmsCodeMatched(this.host, "");
    }

    @Override
    public void onNetworkError() {
        PassportHelper.logPassport("PhoneVerifyUpSMSUI", "doInitpageAction onNetworkError");
    }

    @Override
    public void onFailure(String err, String msg) {
        // Logs the same text as the network-error path, so the two failures look alike in the log.
        PassportHelper.logPassport("PhoneVerifyUpSMSUI", "doInitpageAction onNetworkError");
    }
}
