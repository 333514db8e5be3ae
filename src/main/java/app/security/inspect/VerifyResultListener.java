/*
 * Result listener for the environment fetch-and-verify started from the SMS button. A cancel sets
 * bindPhoneEqualsMobile when the page action is 12 and then lets handlePageAction continue. An
 * error dismisses loading and shows an error dialog whose dismissal restarts inspection through
 * VerifyDismissListener.
 */
package app.security.inspect;

import com.iqiyi.beat.R;

import app.authcheck.PassportHelper;
import d.a.p.verify.MessageCallback;
import app.util5.StringUtils;

public class VerifyResultListener implements MessageCallback {
    public final SafetyInspectionFragment page;

    public VerifyResultListener(SafetyInspectionFragment page) {
        this.page = page;
    }

    @Override
    public void onCancel(String hiddenPhone) {
        if (this.page.pageAction == 12) {
            this.page.bindPhoneEqualsMobile = true;
        }
        SafetyInspectionFragment.handlePageAction(this.page);
    }

    @Override
    public void onError(String code, String msg) {
        String msg2;
        this.page.host.dismissLoading();
        if (StringUtils.isEmpty(msg)) {
            // When msg is empty, page action 2 substitutes the bind-phone prompt text and every
            // other action passes null.
            msg2 = this.page.pageAction == 2 ? this.page.host.getString(R.string.psdk_mobile_verify_failed_and_enter_bind_phone) : null;
        } else {
            msg2 = msg;
        }
        PassportHelper.showLoginErrorDialog(this.page.host, msg2, new VerifyDismissListener(this.page));
    }
}
