/*
 * Handles the response to the email request that SendEmailClickListener makes. On success the
 * entered address is stored in FingerprintManager2.phoneNumber, where ResendClickListener later
 * reads it, and the host pops to the sent page. On failure a String message is shown in an error
 * dialog, and any other payload is treated as a network timeout.
 */
package app.modifypwd;

import com.iqiyi.beat.R;

import passport.pingback.PassportStatistics;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import app.account.flow.FingerprintManager2;
import app.account.phone.LoginNavigator;
import app.lite.ui.PageType;

public class SendEmailCallback implements ResponseListener {

    public final ModifyPwdEmailUI page;

    public SendEmailCallback(ModifyPwdEmailUI page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object data) {
        // Responses that arrive after the page has left its host are ignored.
        if (!page.isAdded()) return;
        page.host.dismissLoading();
        FingerprintManager2.getInstance().phoneNumber = page.getInputEmail();
        page.host.popToFragment(PageType.MODIFY_PWD_SENT.ordinal(), true, null);
    }

    @Override
    public void onFailed(Object errMsg) {
        if (!page.isAdded()) return;
        page.host.dismissLoading();
        // A String payload is shown as is. Null or any other type leads to the timeout pingback
        // and a network failure toast.
        if (errMsg != null && errMsg instanceof String) {
            LoginNavigator.showErrorDialog(page.host, (String) errMsg, null, "", null);
        } else {
            PassportStatistics.sendPassportPingback("psprt_timeout", this.page.getStatName());
            PassportUtils.showToastResId(page.host, R.string.psdk_tips_network_fail_and_try);
        }
    }
}
