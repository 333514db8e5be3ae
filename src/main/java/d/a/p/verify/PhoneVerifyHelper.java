/*
 * Runs the second-step check for phone or email verification. prepareVerify stores the area code,
 * phone, email and action code, asks the verify center for page config and records a session id in
 * FingerprintManager2. handleVerifyState then picks the next step from vipInfo.authType: send an
 * SMS code, send an email code, start a slide check, dispatch an inspect page, or call the caller
 * back. Slide-check results return through handleActivityResult, keyed by request codes 100 to
 * 102. Both send callbacks build page arguments from the stored fields, so prepareVerify must run
 * before a code is requested.
 */
package d.a.p.verify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.iqiyi.beat.R;

import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import passport.module.PassportApiHelper;
import app.passport.model.CheckEnvResult;
import app.passport.model.PageConfig;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import app.account.flow.FingerprintManager2;
import app.passport.core.sms.SmsCallback;
import app.account.phone.LoginNavigator;
import app.authcheck.PassportHelper;
import app.lite.ui.base.BaseAccountActivity;

/**
 * 手机号/邮箱校验帮助类
 */
public class PhoneVerifyHelper {

    /**
     * Host activity used for loading, dialogs, toasts and page dispatch; fragment is the target
     * for slide-check results.
     */
    public BaseAccountActivity ui;
    public Fragment fragment;
    public String areaCode;
    public String phoneNumber;
    // 传递给邮箱验证码页面
    public String email;
    // 传递给验证码页面
    public int verifyActionCode;

    public PhoneVerifyHelper(BaseAccountActivity uiObj, Fragment fragmentObj) {
        ui = uiObj;
        fragment = fragmentObj;
    }

    /**
     * Null-safe way to fire a caller's callback; CheckResultCallback uses it after a repeated
     * check.
     */
    public final void notifyCallback(SimpleCallback callback) {
        if (callback != null) {
            callback.onDone();
        }
    }

    public void prepareVerify(String phoneAreaCode, String phone, String emailNew, int actionCode, final SimpleCallback callback) {
        areaCode = phoneAreaCode;
        phoneNumber = phone;
        email = emailNew;
        verifyActionCode = actionCode;

        // Both success and failure continue to handleVerifyState, so the flow advances even when
        // page config fails; only the session id step is skipped.
        PassportApiHelper.verifyCenterInit(phone, phoneAreaCode, new ResponseListener<PageConfig>() {
            @Override
            public void onSuccess(PageConfig response) {
                // A00000 marks a usable config; only then is the session id replaced and the
                // session refreshed.
                if ("A00000".equals(response.appId)) {
                    CheckEnvResult vipInfo = PassportConfig.instance.vipInfo;
                    // For level 2 with authType 3 the session id comes from packageName; otherwise
                    // it comes from signature.
                    if (vipInfo != null && vipInfo.level == 2 && vipInfo.authType == 3) {
                        FingerprintManager2.getInstance().setSessionId(response.packageName);
                    } else {
                        FingerprintManager2.getInstance().setSessionId(response.signature);
                    }
                    FingerprintManager2.getInstance().updateSession(null);
                }
                handleVerifyState(PhoneVerifyHelper.this, callback);
            }

            @Override
            public void onFailed(Object response) {
                handleVerifyState(PhoneVerifyHelper.this, callback);
            }
        });
    }

    /**
     * data must be non-null; VerifyPhoneEntranceUI calls this only for RESULT_OK. The returned
     * token refreshes the session before the request code picks the follow-up.
     */
    public void handleActivityResult(Intent data, int requestCode, final SimpleCallback callback) {
        String token = data.getStringExtra("token");
        FingerprintManager2.getInstance().updateSession(token);

        // 100 comes from the authType 3 slide check, 101 from authType 2, and 102 from authType 9.
        switch (requestCode) {
            case 100:
                // Only action 9 re-checks the phone here; for other actions a 100 result does
                // nothing beyond the token update.
                if (verifyActionCode == 9) {
                    final String pAreaCode = areaCode;
                    final String pPhone = phoneNumber;
                    ui.showLoading(null, true);
                    AccountVerifier verifier = new AccountVerifier();
                    verifier.verifyPhoneWithCode(pAreaCode, pPhone, new CheckResultCallback(this, verifier, pAreaCode, pPhone, callback));
                }
                break;
            case 101:
                requestPhoneCode(true);
                break;
            case 102:
                requestInspectCode(true);
                break;
            default:
                break;
        }
    }

    /**
     * Clears token, session id, session and ticket, and drops vipInfo, which handleVerifyState and
     * showVerifyStep read.
     */
    public void clearCache() {
        FingerprintManager2.getInstance().setToken(null);
        FingerprintManager2.getInstance().setSessionId(null);
        FingerprintManager2.getInstance().updateSession(null);
        FingerprintManager2.getInstance().setTicket(null);
        PassportConfig.instance.vipInfo = null;
    }

    public static void handleVerifyState(PhoneVerifyHelper helper, SimpleCallback callback) {
        CheckEnvResult vipInfo = PassportConfig.instance.vipInfo;
        // vipInfo must be set before this runs, since authType is read directly. An authType with
        // no case does nothing, leaving any loading indicator shown.
        switch (vipInfo.authType) {
            case 1:
            case 6:
            case 7:
                // 发送短信验证码
                helper.requestPhoneCode(false);
                break;
            case 2:
                // 会话ID为空时改为发送短信验证码
                final String policySession = FingerprintManager2.getInstance().sessionId;
                if (!TextUtils.isEmpty(policySession)) {
                    helper.ui.dismissLoading();
                    PassportHelper.startSlideVerify(helper.ui, helper.fragment, 101, policySession, PassportHelper.getSourceType(helper.verifyActionCode));
                } else {
                    helper.requestPhoneCode(false);
                }
                break;
            // Like case 2 but with request code 100, so the result re-checks the phone when the
            // action is 9.
            case 3:
                final String easyDunSession = FingerprintManager2.getInstance().sessionId;
                if (!TextUtils.isEmpty(easyDunSession)) {
                    helper.ui.dismissLoading();
                    PassportHelper.startSlideVerify(helper.ui, helper.fragment, 100, easyDunSession, PassportHelper.getSourceType(helper.verifyActionCode));
                } else {
                    helper.requestPhoneCode(false);
                }
                break;
            case 4:
                helper.ui.dismissLoading();
                Bundle data = new Bundle();
                data.putString("phoneNumber", helper.phoneNumber);
                data.putString("areaCode", helper.areaCode);
                data.putBoolean("KEY_INSPECT_FLAG", true);
                data.putInt("page_action_vcode", helper.verifyActionCode);
                // Cleared before dispatching page 6004 with the phone, area code and action code.
                PassportConfig.instance.isVerified = false;
                helper.ui.dispatchPageAction(6004, true, false, data);
                break;
            case 5:
                // 邮箱验证码校验
                helper.requestInspectCode(false);
                break;
            // The only case that runs the caller's callback; ForbidCallback and
            // CheckResultCallback's inner callback are reached this way.
            case 8:
                if (callback != null) callback.onDone();
                break;
            // Same fallback as cases 2 and 3, with request code 102, whose result requests an
            // email code.
            case 9:
                final String canDelSession = FingerprintManager2.getInstance().sessionId;
                if (!TextUtils.isEmpty(canDelSession)) {
                    helper.ui.dismissLoading();
                    PassportHelper.startSlideVerify(helper.ui, helper.fragment, 102, canDelSession, PassportHelper.getSourceType(helper.verifyActionCode));
                } else {
                    helper.requestPhoneCode(false);
                }
                break;
        }
    }

    /**
     * 邮箱验证码
     */
    public final void requestInspectCode(boolean loading) {
        // true comes only from handleActivityResult, because the slide-check branches of
        // handleVerifyState dismiss loading before starting the check.
        if (loading) {
            ui.showLoading(ui.getString(R.string.psdk_loading_wait), true);
        }
        // The result goes to smsCallback, which opens the email code page 6002.
        PassportApiHelper.sendVerifyEmailCode(FingerprintManager2.getInstance().token,
                FingerprintManager2.getInstance().getUserToken(), smsCallback);
    }

    public final void requestPhoneCode(boolean loading) {
        if (loading) {
            ui.showLoading(ui.getString(R.string.psdk_loading_wait), true);
        }
        // The result goes to emailCallback, which opens the SMS code page 6003 or handles the send
        // limit.
        PassportApiHelper.sendVerifyCenterSms(phoneNumber, FingerprintManager2.getInstance().token,
                FingerprintManager2.getInstance().getUserToken(), areaCode, emailCallback);
    }

    /**
     * Handles the email-code send: success dispatches page 6002 with the stored email and action
     * code; failure reports the code and shows an error dialog; cancel counts as a timeout.
     */
    public app.account.flow.SimpleCallback smsCallback = new app.account.flow.SimpleCallback() {
        @Override
        public void onComplete() {
            // 验证码发送成功
            ui.dismissLoading();

            // 跳转到验证码页面
            Bundle args = new Bundle();
            args.putBoolean("KEY_INSPECT_FLAG", true);
            args.putString("email", email);
            args.putInt("page_action_vcode", verifyActionCode);
            ui.dispatchPageAction(6002, true, false, args);
        }

        @Override
        public void onFailure(String s, String error) {
            ui.dismissLoading();
            PassportUtils.reportPsprtStat(null, s);
            LoginNavigator.showErrorDialog(ui, error, s, null, null);
        }

        @Override
        public void onCancel() {
            ui.dismissLoading();
            PassportStatistics.sendPassportPingback("psprt_timeout", null);
            PassportUtils.showToastResId(ui, R.string.psdk_tips_network_fail_and_try);
        }
    };

    /**
     * Handles the SMS send: success shows a toast, hides the keyboard and dispatches page 6003
     * with the stored phone, area code and action code.
     */
    public SmsCallback emailCallback = new SmsCallback() {
        @Override
        public void onComplete() {
            // 发送短信成功
            ui.dismissLoading();
            PassportUtils.showToastResId(ui, R.string.psdk_phone_email_register_vcodesuccess);

            // 隐藏键盘
            PassportHelper.hideKeyboard(ui);

            // 跳转到验证码页面
            Bundle args = new Bundle();
            args.putString("phoneNumber", phoneNumber);
            args.putString("areaCode", areaCode);
            args.putBoolean("KEY_INSPECT_FLAG", true);
            args.putInt("page_action_vcode", verifyActionCode);
            ui.dispatchPageAction(6003, true, false, args);
        }

        @Override
        public void onFailure(String code, String error) {
            ui.dismissLoading();
            LoginNavigator.showErrorDialog(ui, error, code, "", null);
        }

        @Override
        public void onCancel() {
            ui.dismissLoading();
            PassportUtils.showToastResId(ui, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onOverLimit(String s, String error) {
            ui.dismissLoading();
            PassportStatistics.sendPassportPingback("psprt_P00174", null);
            // Actions for which isDialogCode is true get a two-button dialog; other actions only
            // get the over-limit toast.
            if (ui.isDialogCode(verifyActionCode)) {
                // Values are copied now so the dialog's verify button keeps them even if
                // prepareVerify later overwrites the fields.
                String phone = phoneNumber;
                String areaCode = PhoneVerifyHelper.this.areaCode;
                int action = verifyActionCode;

                // If canShowDialog is false, nothing is shown beyond the pingback.
                if (StringUtils.canShowDialog(ui)) {
                    // A blank server message falls back to the default over-limit text.
                    String tips = StringUtils.isBlank(error) ? ui.getString(R.string.psdk_sms_over_limit_tips) : error;

                    String cancelText = ui.getString(R.string.psdk_quit);
                    PassportStatistics.sendAltActPingback("sxdx_dxsx");
                    String verifyText = ui.getString(R.string.psdk_sms_btn_use_up);
                    // Cancel only sends pingbacks; verify reopens phone verification with the
                    // copied values and inspect set.
                    PassportHelper.showAlertDialog(ui, null, tips, cancelText, new CancelClickListener(PhoneVerifyHelper.this), verifyText, new VerifyClickListener2(PhoneVerifyHelper.this, true, phone, areaCode, action), null);
                }
            } else {
                PassportUtils.showToastText(ui, ui.getString(R.string.psdk_sms_over_limit_tips));
            }
        }
    };
}
