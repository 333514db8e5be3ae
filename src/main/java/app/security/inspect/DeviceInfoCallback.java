/*
 * Response listener for a verify-center init request whose success and failure both lead to the
 * second verification page, opened with the stored account, phone number, verify type and context
 * plus the email from UserInfoHelper. On success with appId "A00000" it first dismisses loading,
 * stores a session id in FingerprintManager2 and updates the session. The session id is the page
 * config's packageName or signature, chosen from the bind info's level and auth type. A success
 * with any other appId, or a failure, skips the session work and navigates directly.
 */
package app.security.inspect;

import app.account.flow.FingerprintManager2;
import app.account.phone.LoginNavigator;
import app.lite.ui.base.AnimatableLifecycleBase;
import app.passport.model.CheckEnvResult;
import app.passport.model.PageConfig;
import app.passport.util.ResponseListener;
import app.passport.common.api.UserInfoHelper;
import passport.login.PassportConfig;

public final class DeviceInfoCallback implements ResponseListener {
    public final AnimatableLifecycleBase activity;
    public final String account;
    public final String phoneNumber;
    public final int verifyType;
    public final VerifyContext context;

    public DeviceInfoCallback(AnimatableLifecycleBase activity, String account, String phoneNumber, int verifyType, VerifyContext context) {
        this.activity = activity;
        this.account = account;
        this.phoneNumber = phoneNumber;
        this.verifyType = verifyType;
        this.context = context;
    }

    @Override
    public void onSuccess(Object obj) {
        PageConfig pageConfig = (PageConfig) obj;
        if (!"A00000".equals(pageConfig.appId)) {
            LoginNavigator.toSecondVerifyPage(this.activity, this.account, this.phoneNumber, UserInfoHelper.getEmail(), this.verifyType, this.context);
            return;
        }
        this.activity.dismissLoading();
        // the config receiver is always null here, so this read throws a NullPointerException
        CheckEnvResult bindInfo = PassportConfig.Holder.INSTANCE.vipInfo;
        // Only level 2 together with authType 3 selects packageName; a null bind info or any other
        // pair falls back to signature.
        if (bindInfo != null && bindInfo.level == 2 && bindInfo.authType == 3) {
            FingerprintManager2.getInstance().setSessionId(pageConfig.packageName);
        } else {
            FingerprintManager2.getInstance().setSessionId(pageConfig.signature);
        }
        FingerprintManager2.getInstance().updateSession(null);
        LoginNavigator.toSecondVerifyPage(this.activity, this.account, this.phoneNumber, UserInfoHelper.getEmail(), this.verifyType, this.context);
    }

    @Override
    public void onFailed(Object obj) {
        LoginNavigator.toSecondVerifyPage(this.activity, this.account, this.phoneNumber, UserInfoHelper.getEmail(), this.verifyType, this.context);
    }
}
