/*
 * Click handler that logs the SMS-verify pingback, shows the host's loading indicator and asks the
 * page's secure helper to fetch the environment and verify, with a VerifyResultListener for this
 * page receiving the outcome.
 */
package app.security.inspect;

import app.authcheck.PassportHelper;
import android.view.View;

import app.account.phone.LoginNavigator;
import passport.pingback.PassportStatistics;

public class SmsVerifyStartListener implements View.OnClickListener {
    public final SafetyInspectionFragment page;

    public SmsVerifyStartListener(SafetyInspectionFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        PassportStatistics.sendPassportPingback("modpsd_smsverify_button", "modpsd_noverify");
        this.page.host.showLoading(null, true);
        this.page.secureHelper.fetchEnvAndVerify(this.page.host, PassportHelper.getSourceType(this.page.pageAction), new VerifyResultListener(this.page));
    }
}
