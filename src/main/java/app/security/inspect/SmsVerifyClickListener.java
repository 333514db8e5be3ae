/*
 * SMS-verify button handler that sends a pingback and then branches on the step it was built with.
 * Step 1 verifies the SMS code on the page. Step 2 starts slide verification with 101 and the
 * page's source type when FingerprintManager2 has a session id, and otherwise falls back to the
 * direct SMS check. Step 4 calls the page's goVerifyUpSms, and any other step only logs.
 */
package app.security.inspect;

import android.text.TextUtils;
import android.view.View;

import app.account.flow.FingerprintManager2;
import app.account.phone.LoginNavigator;
import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;

public class SmsVerifyClickListener implements View.OnClickListener {
    public final SafetyInspectionFragment page;
    public final int step;

    public SmsVerifyClickListener(SafetyInspectionFragment page, int step) {
        this.page = page;
        this.step = step;
    }

    @Override
    public void onClick(View view) {
        String sessionId;
        PassportStatistics.sendPassportPingback("modpsd_smsverify_button", "modpsd_noverify");
        switch (this.step) {
            case 1:
                page.verifySmsCode(true);
                break;
            case 2:
                sessionId = FingerprintManager2.getInstance().sessionId;
                if (TextUtils.isEmpty(sessionId)) {
                    page.verifySmsCode(true);
                    return;
                }
                PassportHelper.startSlideVerify(page.host, page, 101, sessionId, PassportHelper.getSourceType(page.pageAction));
                break;
            case 4:
                page.goVerifyUpSms();
                break;
        }
    }
}
