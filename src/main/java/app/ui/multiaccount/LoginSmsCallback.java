/*
 * Receives the outcome of the SMS login started from the verification dialog and updates that
 * dialog. Each callback first returns if the fragment is no longer added, then hides the host's
 * loading view. Success toasts the chosen account and closes the dialog, while failure or cancel
 * shows an error toast and clears the code input so a new code can be typed.
 */
package app.ui.multiaccount;

import com.iqiyi.beat.R;

import app.lite.ui.PassportUtils;
import app.account.flow.SimpleCallback;
import agent.response.LoginState;
import d.a.k.phone.PhoneInfo.PhoneAccount;

public class LoginSmsCallback implements SimpleCallback {

    public final SmsVerifyDialog page;

    public LoginSmsCallback(SmsVerifyDialog page) {
        this.page = page;
    }

    @Override
    public void onComplete() {
        if (!page.isAdded()) {
            return;
        }
        page.activity.dismissLoading();
        // The account name comes from the shared LoginState holder; when no account is selected,
        // an empty string is formatted in instead.
        PhoneAccount account = LoginState.Holder.INSTANCE.selectedAccount;
        String msg = String.format(page.getString(R.string.psdk_use_account_login), account != null ? account.name : "");
        PassportUtils.showToastText(page.activity, msg);
        SmsVerifyDialog.dismissAndFinish(page);
    }

    @Override
    public void onFailure(String code, String message) {
        if (!page.isAdded()) {
            return;
        }
        page.activity.dismissLoading();
        PassportUtils.showToastText(page.activity, message);
        page.codeInput.setText(null);
        page.codeInput.setErrorPending(650);
    }

    @Override
    public void onCancel() {
        if (!page.isAdded()) {
            return;
        }
        page.activity.dismissLoading();
        PassportUtils.showToastResId(page.activity, R.string.psdk_tips_network_fail_and_try);
        page.codeInput.setText(null);
        page.codeInput.setErrorPending(650);
    }
}
