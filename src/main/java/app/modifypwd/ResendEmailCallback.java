package app.modifypwd;

import com.iqiyi.beat.R;

import app.account.phone.LoginNavigator;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import passport.pingback.PassportStatistics;

/**
 * Handles the answer to a resent modify-password email on the sent page: the loading ends and the
 * user learns whether the email went out again; the page's countdown runs on either way.
 */
public class ResendEmailCallback implements ResponseListener {

    public final ModifyPwdSentPage page;

    public ResendEmailCallback(ModifyPwdSentPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object data) {
        if (!page.isAdded()) return;
        page.host.dismissLoading();
        PassportUtils.showToastResId(page.host, R.string.psdk_phone_email_code_send_success);
    }

    @Override
    public void onFailed(Object errMsg) {
        if (!page.isAdded()) return;
        page.host.dismissLoading();
        // A String error is the server's message; anything else is a network failure.
        if (errMsg instanceof String) {
            LoginNavigator.showErrorDialog(page.host, (String) errMsg, null, "", null);
        } else {
            PassportStatistics.sendPassportPingback("psprt_timeout", page.getStatName());
            PassportUtils.showToastResId(page.host, R.string.psdk_tips_network_fail_and_try);
        }
    }
}
