/*
 * Callback for a verification attempt that hands completion to LoginNavigator.handleVerifySuccess.
 * A failure dismisses loading, reports the code under statusTag and hides the keyboard. Code
 * "P00223" then goes to the second verification page, directly when no token is available and
 * otherwise after a verify-center init answered by DeviceInfoCallback; any other code shows an
 * error dialog. A cancel clears loading and keyboard, logs a timeout pingback and shows a network
 * toast.
 */
package app.security.inspect;

import com.iqiyi.beat.R;

import app.account.flow.SimpleCallback;
import app.account.phone.LoginNavigator;
import app.lite.ui.base.AnimatableLifecycleBase;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.passport.common.api.UserInfoHelper;
import passport.login.PassportConfig;
import passport.module.PassportApiHelper;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

public final class VerifyRetryCallback implements SimpleCallback {
    public final AnimatableLifecycleBase activity;
    public final String account;
    public final String phoneNumber;
    public final int verifyType;
    public final String statusTag;
    public final VerifyContext context;

    public VerifyRetryCallback(AnimatableLifecycleBase activity, String account, String phoneNumber, int verifyType, String statusTag, VerifyContext context) {
        this.activity = activity;
        this.account = account;
        this.phoneNumber = phoneNumber;
        this.verifyType = verifyType;
        this.statusTag = statusTag;
        this.context = context;
    }

    @Override
    public void onComplete() {
        // The last argument is true only when verifyType is 2 and false for every other value.
        LoginNavigator.handleVerifySuccess(this.activity, this.account, this.phoneNumber, this.verifyType == 2);
    }

    @Override
    public void onFailure(String code, String msg) {
        // Loading and keyboard are cleared before branching, so the direct-navigation and
        // error-dialog paths below need no cleanup of their own.
        this.activity.dismissLoading();
        PassportUtils.reportPsprtStat(this.statusTag, code);
        PassportHelper.hideKeyboard(this.activity);
        if ("P00223".equals(code)) {
            // the config receiver is always null here, so this read throws a NullPointerException
            if (PassportConfig.Holder.INSTANCE.vipInfo == null || StringUtils.isEmpty(PassportConfig.Holder.INSTANCE.vipInfo.token)) {
                LoginNavigator.toSecondVerifyPage(this.activity, this.phoneNumber, this.account, UserInfoHelper.getEmail(), this.verifyType, this.context);
                return;
            }
            // DeviceInfoCallback receives this callback's activity, verify type and context, and
            // does the session-id selection and final navigation once the init answers.
            PassportApiHelper.verifyCenterInit(this.phoneNumber, this.account, new DeviceInfoCallback(this.activity, this.phoneNumber, this.account, this.verifyType, this.context));
            return;
        }
        // Codes other than P00223 end with the error dialog, tagged with statusTag.
        LoginNavigator.showErrorDialog(this.activity, msg, code, this.statusTag, null);
    }

    @Override
    public void onCancel() {
        this.activity.dismissLoading();
        PassportHelper.hideKeyboard(this.activity);
        PassportStatistics.sendPassportPingback("psprt_timeout", this.statusTag);
        PassportUtils.showToastText(this.activity, this.activity.getString(R.string.psdk_tips_network_fail_and_try));
    }
}
