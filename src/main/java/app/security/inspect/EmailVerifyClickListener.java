/*
 * Email-verify button handler that logs a pingback and then acts on the step it was built with.
 * Step 5 verifies the email code on the page directly. Step 9 starts slide verification with 102
 * and the page's source type when FingerprintManager2 holds a session id, and falls back to the
 * direct email code check when that id is empty. Any other step only sends the pingback.
 */
package app.security.inspect;

import android.text.TextUtils;
import android.view.View;

import app.account.flow.FingerprintManager2;
import app.account.phone.LoginNavigator;
import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;

public class EmailVerifyClickListener implements View.OnClickListener {
    public final SafetyInspectionFragment page;
    public final int step;

    public EmailVerifyClickListener(SafetyInspectionFragment page, int step) {
        this.page = page;
        this.step = step;
    }

    @Override
    public void onClick(View view) {
        String sessionId;
        PassportStatistics.sendPassportPingback("modpsd_emailverify_button", "modpsd_noverify");
        switch (this.step) {
            case 5:
                this.page.verifyEmailCode(true);
                break;
            case 9:
                sessionId = FingerprintManager2.getInstance().sessionId;
                if (TextUtils.isEmpty(sessionId)) {
                    this.page.verifyEmailCode(true);
                    return;
                }
                PassportHelper.startSlideVerify(page.host, page, 102, sessionId, PassportHelper.getSourceType(page.pageAction));
                break;
        }
    }
}
