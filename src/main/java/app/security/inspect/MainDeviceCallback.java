/*
 * Completion callback for a main-device request made for an account and phone number. Completion
 * dismisses loading and shows a change-or-set success toast, then hands the host, account and
 * phone to the PhoneAccountProvider api if one is registered. A failure is reported under bizTag:
 * code "P00223" leads to the second verification page, either directly or after a verify-center
 * init that may store a new session id, and other codes show an error dialog. A cancel sends a
 * timeout pingback and a network toast.
 */
package app.security.inspect;

import com.iqiyi.beat.R;

import app.account.flow.FingerprintManager2;
import app.account.flow.SimpleCallback;
import app.account.phone.PhoneAccountProvider;
import app.account.phone.LoginNavigator;
import app.account.phone.PhoneAccountApi;
import app.lite.ui.base.AnimatableLifecycleBase;
import app.passport.model.CheckEnvResult;
import app.passport.model.PageConfig;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import passport.login.PassportConfig;
import passport.module.PassportApiHelper;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

public final class MainDeviceCallback implements SimpleCallback {
    public final AnimatableLifecycleBase activity;
    public final String account;
    public final String phoneNumber;
    public final String bizTag;
    public final String statusTag;
    public final int verifyType;
    public final VerifyContext context;

    public MainDeviceCallback(AnimatableLifecycleBase activity, String account, String phoneNumber, String bizTag, String statusTag, int verifyType, VerifyContext context) {
        this.activity = activity;
        this.account = account;
        this.phoneNumber = phoneNumber;
        this.bizTag = bizTag;
        this.statusTag = statusTag;
        this.verifyType = verifyType;
        this.context = context;
    }

    @Override
    public void onComplete() {
        this.activity.dismissLoading();
        // An accountName of "1" selects the change-success text; any other value, including null,
        // selects the set-success text.
        PassportUtils.showToastText(this.activity, "1".equals(FingerprintManager2.getInstance().accountName) ? this.activity.getString(R.string.psdk_inspect_change_main_device_success) : this.activity.getString(R.string.psdk_inspect_set_main_device_success));
        AnimatableLifecycleBase host = this.activity;
        String accountName = this.account;
        String phone = this.phoneNumber;
        PhoneAccountApi phoneAccountApi = PhoneAccountProvider.api;
        // The provider's api slot can be empty, in which case the report is skipped rather than
        // dereferencing null.
        if (phoneAccountApi != null) {
            phoneAccountApi.reportError(host, accountName, phone);
        }
    }

    @Override
    public void onFailure(final String code, final String msg) {
        PassportUtils.reportPsprtStat(this.bizTag, code);
        // In the P00223 branch loading is not dismissed up front; each sub-branch below dismisses
        // it itself before navigating or showing a dialog.
        if ("P00223".equals(code)) {
            // the config receiver is always null here, so this read throws a NullPointerException
            if (PassportConfig.Holder.INSTANCE.vipInfo == null || StringUtils.isEmpty(PassportConfig.Holder.INSTANCE.vipInfo.token)) {
                this.activity.dismissLoading();
                LoginNavigator.toSecondVerifyPage(this.activity, this.account, this.phoneNumber, this.statusTag, this.verifyType, this.context);
                return;
            }
            // With a token present, the verify-center init runs first: its result decides whether
            // a session id is stored before navigating, and a failed init shows this failure's
            // original code and message instead of navigating.
            PassportApiHelper.verifyCenterInit(this.account, this.phoneNumber, new ResponseListener() {
                @Override
                public void onSuccess(Object obj) {
                    PageConfig pageConfig = (PageConfig) obj;
                    if ("A00000".equals(pageConfig.appId)) {
                        MainDeviceCallback.this.activity.dismissLoading();
                        // the config receiver is always null here, so this read throws a NullPointerException
                        CheckEnvResult bindInfo = PassportConfig.Holder.INSTANCE.vipInfo;
                        // Same selection as the other callbacks: level 2 with authType 3 uses
                        // packageName, anything else uses signature.
                        if (bindInfo != null && bindInfo.level == 2 && bindInfo.authType == 3) {
                            FingerprintManager2.getInstance().setSessionId(pageConfig.packageName);
                        } else {
                            FingerprintManager2.getInstance().setSessionId(pageConfig.signature);
                        }
                        FingerprintManager2.getInstance().updateSession(null);
                    } else {
                        MainDeviceCallback.this.activity.dismissLoading();
                    }
                    // Both appId outcomes reach this navigation; only the "A00000" one stored a
                    // session id and updated the session first.
                    LoginNavigator.toSecondVerifyPage(MainDeviceCallback.this.activity, MainDeviceCallback.this.account, MainDeviceCallback.this.phoneNumber, MainDeviceCallback.this.statusTag, MainDeviceCallback.this.verifyType, MainDeviceCallback.this.context);
                }

                @Override
                public void onFailed(Object obj) {
                    MainDeviceCallback.this.activity.dismissLoading();
                    // code and msg are the values passed to onFailure, captured as final
                    // parameters so this anonymous listener can use them.
                    LoginNavigator.showErrorDialog(MainDeviceCallback.this.activity, msg, code, MainDeviceCallback.this.bizTag, null);
                }
            });
            return;
        }
        // Every code other than P00223 ends here with the error dialog.
        this.activity.dismissLoading();
        LoginNavigator.showErrorDialog(this.activity, msg, code, this.bizTag, null);
    }

    @Override
    public void onCancel() {
        this.activity.dismissLoading();
        PassportStatistics.sendPassportPingback("psprt_timeout", this.bizTag);
        PassportUtils.showToastResId(this.activity, R.string.psdk_tips_network_fail_and_try);
    }
}
