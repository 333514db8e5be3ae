/*
 * Handles a callback flow for the personal info page; every callback returns early if the fragment
 * is detached and otherwise first dismisses the loading indicator. A failure reports its code,
 * then shows a frequent-operation dialog for "A00101" or toasts the reason for any other code.
 * Completion reads LoginManager's verification state: 1 opens the avatar menu, and 0 shows a
 * verify-phone prompt whose confirm button sets the login flow and config before opening page 36.
 * Other states do nothing more. A cancel sends a timeout pingback and toasts a network error.
 */
package app.profile.edit;

import passport.login.LoginManager;
import android.view.View;

import com.iqiyi.beat.R;

import passport.module.PassportUserState;
import app.account.flow.SimpleCallback;
import app.passport.module.core.login.flow.LoginFlow;
import app.lite.ui.PassportUtils;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.account.phone.LoginNavigator;
import app.lite.ui.PageType;

public class VerifyPhoneCallback implements SimpleCallback {

    public final EditPersonalInfoFragment page;

    public VerifyPhoneCallback(EditPersonalInfoFragment page) {
        this.page = page;
    }

    @Override
    public void onFailure(String code, String reason) {
        // Detached fragments have no usable host or resources, so the result is dropped.
        if (!page.isAdded()) {
            return;
        }
        page.host.dismissLoading();
        PassportUtils.reportPsprtStat(page.getPageSource(), code);
        if ("A00101".equals(code)) {
            // No listeners are passed, so the OK button only closes the dialog.
            LoginNavigator.showConfirmDialog(page.host, page.getString(R.string.psdk_frequent_operation_tip),
                    page.getString(R.string.psdk_frequent_operation_try_later),
                    page.getString(R.string.psdk_btn_OK), null, null, false);
        } else {
            PassportUtils.showToastText(page.host, reason);
        }
    }

    @Override
    public void onComplete() {
        if (!page.isAdded()) {
            return;
        }
        page.host.dismissLoading();
        // States other than 0 and 1 leave only the dismissed loading indicator.
        switch (LoginManager.getInstance().getVerificationState()) {
            case 1:
                page.showAvatarMenu();
                break;
            case 0:
                LoginNavigator.showConfirmDialog(page.host, page.getString(R.string.psdk_verification_phone_entrance_title),
                        page.getString(R.string.psdk_verify_phone_by_law), page.getString(R.string.psdk_phone_my_account_cancel), page.getString(R.string.psdk_please_verify_phone), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Flow action type and both config flags are written before the
                                // page switch, on the confirm click only.
                                LoginFlow.INSTANCE.actionType = 5;
                                PassportConfig config = PassportConfig.Holder.INSTANCE;
                                config.isVerified = false;
                                config.isSmsEnabled = false;
                                PageType entrancePage = PageType.VERIFICATION_PHONE_ENTRANCE;
                                // opens the phone verification entrance page by its id
                                page.host.showFragment(36);
                            }
                        }, true);
                break;
        }
    }

    @Override
    public void onCancel() {
        if (!page.isAdded()) {
            return;
        }
        page.host.dismissLoading();
        //上报超时状态
        PassportStatistics.sendPassportPingback("psprt_timeout", page.getPageSource());
        PassportUtils.showToastText(page.host, page.getString(R.string.psdk_net_err));
    }
}
