/*
 * Handles the result of a reset-email send for ModifyPwdSentPage. Both outcomes hide the loading
 * indicator, and a failure also restarts the page's resend countdown before showing the server's
 * text or a network toast.
 */
package app.modifypwd;

import com.iqiyi.beat.R;

import app.account.phone.LoginNavigator;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import passport.pingback.PassportStatistics;

public class SendCodeCallback implements ResponseListener<Void> {
    public final ModifyPwdSentPage page;

    public SendCodeCallback(ModifyPwdSentPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Void data) {
        if (!page.isAdded()) return;
        page.host.dismissLoading();
    }

    @Override
    public void onFailed(Object data) {
        // Results that arrive after the page is detached are ignored, since its host and views may
        // be gone.
        if (!page.isAdded()) return;

        page.host.dismissLoading();
        page.startCountdown();

        // A String payload is shown as the server's error text. Anything else, including null,
        // counts as a network failure.
        if (data != null && data instanceof String) {
            LoginNavigator.showErrorDialog(page.host, (String) data, null, "", null);
        } else {
            PassportStatistics.sendPassportPingback("psprt_timeout", "al_findpwd_input_verification");
            PassportUtils.showToastResId(page.host, R.string.psdk_tips_network_fail_and_try);
        }
    }
}
