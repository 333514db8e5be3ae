/*
 * Handles the result of a register-then-login request on a BaseAccountActivity. Each of the three
 * callbacks first checks that the activity is still alive and then dismisses its loading
 * indicator. On success it shows a toast and then does one of three things: it finishes through
 * RegisterConfirmHelper, it closes the phone login page, or it goes back. Failure ends in
 * RegisterConfirmHelper.finishActivity once an error dialog is dismissed. Cancel shows a network
 * toast and then calls RegisterConfirmHelper.finishActivity.
 */
package app.passport.mobile;

import android.content.DialogInterface;

import com.iqiyi.beat.R;

import app.account.flow.SimpleCallback;
import app.lite.ui.PassportUtils;
import app.account.phone.PhoneAccountProvider;
import app.account.phone.LoginNavigator;
import app.account.phone.PhoneAccountApi;
import passport.login.PassportConfig;
import app.util5.StringUtils;
import app.log.PassportLog;
import passport.pingback.PassportStatistics;
import passport.lite.ui.LiteBaseUI;
import app.lite.ui.base.BaseAccountActivity;

import java.util.Objects;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

/**
 * 注册登录回调
 */
public class RegisterLoginCallback implements SimpleCallback {

    public final RegisterConfirmHelper loginHelper;

    public final BaseAccountActivity activity;

    /**
     * Written into PassportConfig as the new-user flag on success. It is separate from
     * PassportConfig's own autoLogin, which is what picks the success path.
     */
    public final boolean autoLogin;

    public RegisterLoginCallback(RegisterConfirmHelper loginHelper,
                                 BaseAccountActivity activity,
                                 boolean autoLogin) {
        this.loginHelper = loginHelper;
        this.activity = activity;
        this.autoLogin = autoLogin;
    }

    @Override
    public void onComplete() {
        // Returning early for a dead activity means no toast, dialog or page change touches a
        // destroyed window. Every callback repeats this guard.
        if (!StringUtils.isActivityAlive(activity)) {
            return;
        }
        activity.dismissLoading();
        PassportLog.log("RegisterLoginHelper--->");
        PassportConfig.Holder.INSTANCE.setNewUser(autoLogin);
        PassportUtils.showToastResId(activity, R.string.psdk_phone_my_account_reg_success);
        // This reads the global config flag, not the autoLogin field, so passing autoLogin=true
        // does not by itself choose this branch.
        if (PassportConfig.Holder.INSTANCE.autoLogin) {
            RegisterConfirmHelper.finishActivity(loginHelper, activity);
            return;
        }
        // The close-page path needs three things: no banner, not degraded, and a
        // LiteAccountActivity, because closeLoginPage takes that subtype. If any of these fails,
        // or the API is null or unavailable, control falls through to handleBack.
        if (!activity.shouldShowBanner() && !activity.isDegraded()
                && activity instanceof LiteAccountActivity) {
            PhoneAccountApi api = PhoneAccountProvider.api;
            if (api != null && api.isAvailable()) {
                LiteBaseUI pageHelper = activity.pageHelper;
                if (pageHelper != null) {
                    Objects.requireNonNull(pageHelper);
                }
                // The provider field is read again here instead of reusing api. If it is null at
                // this point, closing is skipped but the method still returns without calling
                // handleBack.
                PhoneAccountApi closeApi = PhoneAccountProvider.api;
                if (closeApi != null) {
                    closeApi.closeLoginPage((LiteAccountActivity) activity);
                }
                return;
            }
        }
        activity.handleBack();
    }

    @Override
    public void onFailure(String errorCode, String msg) {
        if (!StringUtils.isActivityAlive(activity)) {
            return;
        }
        activity.dismissLoading();
        PassportUtils.reportPsprtStat(activity.getPageTag(), errorCode);
        // The activity is finished only when the dialog is dismissed, so the error stays on screen
        // until the user closes it.
        LoginNavigator.showErrorDialog(activity, msg, errorCode, activity.getPageTag(), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RegisterConfirmHelper.finishActivity(loginHelper, activity);
            }
        });
    }

    @Override
    public void onCancel() {
        if (!StringUtils.isActivityAlive(activity)) {
            return;
        }
        activity.dismissLoading();
        // A cancel is reported with a timeout pingback and shown to the user as a network failure
        // before finishing.
        PassportStatistics.sendPassportPingback("psprt_timeout", activity.getPageTag());
        PassportUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
        RegisterConfirmHelper.finishActivity(loginHelper, activity);
    }
}
