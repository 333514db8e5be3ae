/*
 * Continues phone binding after the verification step: onCancel receives the entered number and
 * sends it for binding, while onError hides loading and falls back to changeAccount.
 */
package passport.phone.account;

import app.authcheck.PassportHelper;
import com.iqiyi.beat.R;

import app.lite.ui.base.FragmentStackActivity;
import app.account.flow.FingerprintManager2;
import app.account.phone.LoginNavigator;
import d.a.p.verify.MessageCallback;

public class BindPhoneVerifyCallback implements MessageCallback {

    public final BindPhoneNumberUI page;

    public BindPhoneVerifyCallback(BindPhoneNumberUI page) {
        this.page = page;
    }

    @Override
    public void onCancel(String inputText) {
        final BindPhoneNumberUI page = this.page;
        // The number is stored on the page first, so later resubmits such as BindErrorCallback's
        // cancel path reuse it.
        page.inputText = inputText;
        FragmentStackActivity activity = page.host;
        activity.showLoading(activity.getString(R.string.psdk_loading_wait), true);
        String ticket = FingerprintManager2.getInstance().ticket;
        // Token and ticket are read from the shared FingerprintManager2 instance at call time;
        // BindSmsCallback later hides the loading view shown above.
        FingerprintManager2.getInstance().setPhoneNumber(FingerprintManager2.getInstance().token, inputText, "", "", ticket, PassportHelper.getSourceType(2), new BindSmsCallback(page, activity, inputText));
    }

    @Override
    public void onError(String code, String message) {
        final BindPhoneNumberUI page = this.page;
        page.host.dismissLoading();
        page.changeAccount();
    }
}
