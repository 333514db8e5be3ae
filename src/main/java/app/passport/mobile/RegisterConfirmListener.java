/*
 * Handles the register-confirm response for a BaseAccountActivity. Success logs in with the
 * pending code and the security phone. Failure codes lead to a token login, a verify page, a tips
 * dialog, a page action or an error dialog, and cancel shows a network toast. Each handler first
 * dismisses the loading shown by confirmRegister. Closing the activity follows
 * RegisterConfirmHelper.finishActivity's autoLogin rule.
 */
package app.passport.mobile;

import com.iqiyi.beat.R;

import java.util.Objects;

import agent.response.LoginState;
import app.account.flow.FingerprintManager2;
import app.account.flow.SimpleCallback;
import app.account.phone.LoginNavigator;
import app.lite.ui.PassportUtils;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.passport.model.CheckEnvResult;
import framework.core.ui.widget.ToastUtils;
import passport.login.PassportConfig;

public class RegisterConfirmListener implements SimpleCallback {
    public final RegisterConfirmHelper helper;
    public final BaseAccountActivity activity;

    public RegisterConfirmListener(RegisterConfirmHelper registerConfirmHelper, BaseAccountActivity activity) {
        this.helper = registerConfirmHelper;
        this.activity = activity;
    }

    @Override
    public void onComplete() {

        LoginState loginState = LoginState.Holder.INSTANCE;
        // The loading from the confirm step is closed and a new one opened for the token login.
        this.activity.dismissLoading();
        String code = loginState.pendingCode;
        Objects.requireNonNull(this.helper);
        this.activity.showLoading(null, true);
        PassportHelper.loginWithToken(code, true, loginState.securityPhone, true,
                new RegisterLoginCallback(this.helper, this.activity, true));
    }

    @Override
    public void onFailure(String code, String msg) {

        activity.dismissLoading();

        if ("P00223".equals(code)) {

            Objects.requireNonNull(helper);
            CheckEnvResult checkEnvResult = PassportConfig.INSTANCE.vipInfo;
            // A null vipInfo, or a level outside 0 to 3, leaves the activity with its loading
            // dismissed and nothing else done.
            if (checkEnvResult != null) {
                int level = checkEnvResult.level;
                if (level == 0) {
                    LoginState loginState = LoginState.Holder.INSTANCE;
                    String pendingCode = loginState.pendingCode;
                    activity.showLoading(null, true);
                    PassportHelper.loginWithToken(pendingCode, true, loginState.securityPhone, true,
                            new RegisterLoginCallback(helper, activity, true));
                } else if (level == 1 || level == 2) {
                    // The cached token is read before it is cleared, so the verify page gets the
                    // old token while the manager no longer holds it.
                    String cachedToken = FingerprintManager2.getInstance().token;
                    FingerprintManager2.getInstance().setToken(null);
                    PassportHelper.openVerifyPage(activity, null, 30003, cachedToken, 37);
                } else if (level == 3) {
                    // Dismissing the tips dialog closes the activity when autoLogin is on.
                    PassportHelper.showTipsDialog(activity, activity.getString(R.string.psdk_inspect_pwd_level3),
                            new RegisterDismissListener(helper, activity));
                }
            }
        } else if ("P00807".equals(code)) {

            // Marks the account as verified with SMS disabled before dispatching page action 6000.
            PassportConfig.INSTANCE.isVerified = true;
            PassportConfig.INSTANCE.isSmsEnabled = false;
            activity.dispatchPageAction(6000, false, false, null);
        } else if ("P00908".equals(code)) {
            PassportUtils.handleAccountError(activity, activity.getPageTag());
        } else if ("P00801".equals(code)) {
            activity.dispatchPageAction(6001, false, false, null);
        } else {
            // Any other code shows the server message in an error dialog. Dismissing that dialog
            // closes the activity when autoLogin is on.
            LoginNavigator.showErrorDialog(activity, msg, code, "", new RegisterDismissListener(this));
        }
    }

    @Override
    public void onCancel() {

        this.activity.dismissLoading();
        // A cancelled request is reported to the user as a network failure.
        ToastUtils.showToastResId(this.activity, R.string.psdk_tips_network_fail_and_try);
        RegisterConfirmHelper.finishActivity(this.helper, this.activity);
    }
}
