/*
 * Page where the user enters and confirms a new password after an earlier verification step.
 * onViewCreated restores account data from the host's pending Bundle or from saved state. It then
 * attaches watcher and listener classes, which share state through this page's public fields.
 * SubmitPwdClickListener sends the change, and its result arrives in callback. callback returns to
 * a page chosen by account type, or on certain error codes opens the inspection page or a captcha.
 * A passed captcha comes back through onActivityResult with request code 2, which resends the
 * change.
 */
package app.modifypwd;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.account.flow.AuthCookieCallback;
import app.account.flow.ExtendedCallback;
import app.account.flow.FingerprintManager2;
import app.account.phone.LoginNavigator;
import app.http.ApiProvider;
import app.authcheck.PassportHelper;
import app.passport.model.CheckEnvResult;
import app.passport.model.PageConfig;
import app.passport.util.HttpRequest;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import agent.response.LoginState;
import passport.login.PassportConfig;
import passport.module.PassportApiHelper;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

public class ModifyPwdApplyUi extends BasePwdStrengthPage {
    /**
     * When true, submit takes the inspect branch chosen by pageActionVcode, and error P00159 opens
     * the inspection page instead of an error dialog.
     */
    public boolean inspectFlag;
    /**
     * Values 11 and 8 choose the two inspect-branch requests in SubmitPwdClickListener;
     * openInspectPage maps them to UI_ACTION 200 and 201.
     */
    public int pageActionVcode;
    public String phoneNumber;
    public String areaCode;
    public String email;
    public String hiddenPhoneNum;
    public View strengthLayout = null;
    public EditText passwordInput;
    public EditText passwordConfirmInput;
    public TextView submitButton;
    public TextView lowLevelTip;
    public TextView hintText;
    public ImageView clearTopButton;
    public ImageView clearBottomButton;
    /**
     * PwdTextWatcher sets passwordValid when the password has 1..20 characters;
     * ConfirmPwdTextWatcher sets confirmValid when the confirmation is non-empty. Submit is
     * enabled only while both are true.
     */
    public boolean passwordValid;
    public boolean confirmValid;
    /**
     * Holds the last 0..3 value from PassportUtils.getPasswordStrength; it also picks the pingback
     * name sent on success.
     */
    public int strengthLevel = 0;

    @Override
    public int getLayoutId() {
        return R.layout.psdk_modifypwd_apply;
    }

    @Override
    public String getPageTitle() {
        return "ModifyPwdApplyUI";
    }

    @Override
    public String getStatName() {
        if (LoginState.Holder.INSTANCE.isMasterDevice) {
            return "al_findpwd_mstdev";
        }

        return "al_findpwd_phoneok";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 matches the one passed to startCaptchaVerify in onPasswordRequired. The
        // "token" extra is sent as sst in a second change request that uses the password still in
        // the field.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String sst = data != null ? data.getStringExtra("token") : null;
            host.showLoading(host.getString(R.string.psdk_loading_wait), true);
            String pwd = passwordInput.getText().toString();
            FingerprintManager2 manager = FingerprintManager2.getInstance();
            ModifyPwdCallback modifyPwdCallback = new ModifyPwdCallback(this);
            // The auth cookie is sent only when logged in; otherwise an empty string is sent.
            String authCookie = PassportHelper.isLogin() ? app.lite.ui.PassportUtils.getAuthCookie() : "";
            String lastUserId = FingerprintManager2.getInstance().lastUserId;
            String encryptedPwd = PassportHelper.encrypt(pwd);
            HttpRequest request = ApiProvider.passportApi().modifyPasswordByCaptcha(authCookie, sst, lastUserId, encryptedPwd);
            // The result of this path goes to ModifyPwdCallback, wrapped in AuthCookieCallback,
            // not to this page's callback field.
            request.listener = new AuthCookieCallback(manager, modifyPwdCallback);
            PassportHelper.getHttpClient().sendRequestWithRetry(request, null);
        } else if (requestCode == 2) {
            // page id of UNDERLOGIN
            host.showFragment(14);
            // Any other result for request code 2, such as a cancelled captcha, returns to page 14
            // and shows a failure toast.
            PassportUtils.showToastResId(host, R.string.psdk_modify_pwd_apply_fail);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // On first creation, data comes from the Bundle the previous page left in
        // host.pendingData. On re-creation, it comes from the keys onSaveInstanceState wrote.
        // Pending data that is not a Bundle leaves every field at its default.
        if (savedInstanceState == null) {
            Object pendingObj = host.pendingData;
            if (pendingObj instanceof Bundle) {
                Bundle data = (Bundle) pendingObj;
                inspectFlag = data.getBoolean("KEY_INSPECT_FLAG");
                phoneNumber = data.getString("phoneNumber");
                areaCode = data.getString("areaCode");
                pageActionVcode = data.getInt("page_action_vcode");
                email = data.getString("email");
                hiddenPhoneNum = data.getString("psdk_hidden_phoneNum");
                data.getBoolean("is_from_mobile_verify");
            }
        } else {
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
            pageActionVcode = savedInstanceState.getInt("page_action_vcode");
            email = savedInstanceState.getString("email");
            hiddenPhoneNum = savedInstanceState.getString("psdk_hidden_phoneNum");
            savedInstanceState.getBoolean("is_from_mobile_verify");
        }

        // initStrengthViews reads rootView, which is why rootView is assigned first.
        initStrengthViews();
        strengthLayout = rootView.findViewById(R.id.registerStrengthLayout);

        passwordInput = rootView.findViewById(R.id.et_passwd);
        passwordConfirmInput = rootView.findViewById(R.id.et_passwd2);
        submitButton = rootView.findViewById(R.id.tv_submit);
        lowLevelTip = rootView.findViewById(R.id.tv_pwd_level_low_tip);
        hintText = rootView.findViewById(R.id.tv_pwd_hint);
        clearTopButton = rootView.findViewById(R.id.img_delete_t);
        clearBottomButton = rootView.findViewById(R.id.img_delete_b);

        // Each watcher and listener keeps this page and writes its public fields, so every view
        // must be found before they are attached.
        passwordInput.addTextChangedListener(new PwdTextWatcher(this));
        passwordConfirmInput.addTextChangedListener(new ConfirmPwdTextWatcher(this));
        submitButton.setOnClickListener(new SubmitPwdClickListener(this));
        clearTopButton.setOnClickListener(new ClearPwdClickListener(this));
        clearBottomButton.setOnClickListener(new ClearConfirmPwdClickListener(this));

        PassportHelper.showKeyboard(passwordInput, host);
        onPageShown();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putInt("page_action_vcode", pageActionVcode);
        outState.putString("email", email);
        outState.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
    }
    public static final int FLAG_HONEYCOMB = 0;

    /**
     * Shared result handler for the three requests in SubmitPwdClickListener, each wrapped in
     * PasswordResetCallback. Every method except onPasswordRequired checks isAdded first, so a
     * detached page never touches host.
     */
    public ExtendedCallback callback = new ExtendedCallback() {
        @Override
        public void onComplete() {
            if (isAdded()) {
                host.dismissLoading();
                PassportUtils.showToastText(host, getString(R.string.psdk_modify_pwd_apply_success));
                // For example, strengthLevel 2 sends "setpwd_medium", while level 0 sends an empty
                // name.
                PassportStatistics.sendPassportPingback(strengthLevel == 1 ? "setpwd_weak" : strengthLevel == 2 ? "setpwd_medium" : strengthLevel == 3 ? "setpwd_strong" : "", getStatName());
                // The type of the pending modify call picks the destination page.
                int acctype = FingerprintManager2.getInstance().getModifyPwdCall().type;
                // When logged in, type 4 returns to page 14 and any other type closes the host.
                // When logged out, types 1, 2 and 3 return to pages 0, 3 and 2, and any other type
                // closes the host.
                if (PassportHelper.isLogin()) {
                    if (acctype == 4) {
                        // page id of UNDERLOGIN
                        host.popToFragment(14, true, null);
                    } else {
                        host.finish();
                    }
                    return;
                }
                if (acctype == 1) {
                    // page id of LOGIN_PHONE
                    host.popToFragment(0, true, null);
                } else if (acctype == 2) {
                    // page id of LOGIN_REPWD
                    host.popToFragment(3, true, null);
                } else if (acctype == 3) {
                    // page id of LOGIN_MAIL
                    host.popToFragment(2, true, null);
                } else {
                    host.finish();
                }
            }
        }

        @Override
        public void onFailure(final String code, final String message) {
            if (!isAdded()) {
                return;
            }
            PassportUtils.reportPsprtStat(getStatName(), code);
            if ("P00159".equals(code)) {
                host.dismissLoading();
                if (inspectFlag) {
                    Bundle bundle = new Bundle();
                    // The inspection page receives page_action_vcode -300 in place of this page's
                    // value.
                    bundle.putInt("page_action_vcode", -300);
                    // page id of INSPECT_SAFE_PAGE
                    host.showFragmentWithData(40, bundle);
                } else {
                    PassportHelper.showLoginErrorDialog(host, message, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            PassportStatistics.sendPassportPingback("psprt_P00159_1/1", getStatName());
                            // page id of MODIFY_PWD_ENTRANCE
                            host.popToFragment(30, true, null);
                        }
                    });
                }
            } else if ("P00223".equals(code)) {
                // For P00223 with a token in vipInfo, verifyCenterInit is requested first and
                // loading stays on until it answers. Without a token, loading is dismissed and the
                // inspection page opens at once.
                CheckEnvResult cer = PassportConfig.instance.vipInfo;
                if (cer != null && !StringUtils.isEmpty(cer.token)) {
                    PassportApiHelper.verifyCenterInit(phoneNumber, areaCode, new ResponseListener() {
                        @Override
                        public void onSuccess(Object object) {
                            PageConfig pageConfig = (PageConfig) object;
                            if (isAdded()) {
                                // On appId "A00000", the session id comes from packageName when
                                // level is 2 and authType is 3, and from signature otherwise;
                                // updateSession(null) follows. The inspection page opens whichever
                                // way this goes.
                                if ("A00000".equals(pageConfig.appId)) {
                                    host.dismissLoading();

                                    CheckEnvResult cer = PassportConfig.instance.vipInfo;
                                    if (cer.level == 2 && cer.authType == 3) {
                                        FingerprintManager2.getInstance().setSessionId(pageConfig.packageName);
                                    } else {
                                        FingerprintManager2.getInstance().setSessionId(pageConfig.signature);
                                    }
                                    FingerprintManager2.getInstance().updateSession(null);
                                } else {
                                    host.dismissLoading();
                                }
                                openInspectPage(ModifyPwdApplyUi.this);
                            }
                        }

                        @Override
                        public void onFailed(Object object) {
                            if (!isAdded()) {
                                return;
                            }
                            host.dismissLoading();
                            // A failed init shows the message and code of the original P00223
                            // error, not the init response.
                            LoginNavigator.showErrorDialog(host, message, code, getStatName(), null);
                        }
                    });
                } else {
                    host.dismissLoading();
                    openInspectPage(ModifyPwdApplyUi.this);
                }
            } else {
                host.dismissLoading();
                if ("P00148".equals(code)) {
                    // P00148 sends an extra pingback, named by the master-device flag, before the
                    // generic error dialog.
                    PassportStatistics.sendAltActPingback(LoginState.Holder.INSTANCE.isMasterDevice ? "al_findpwd_mstdev_setrskpwd" : "al_findpwd_phone_setrskpwd");
                }
                LoginNavigator.showErrorDialog(host, message, code, getStatName(), null);
            }
        }

        @Override
        public void onCancel() {
            if (isAdded()) {
                host.dismissLoading();
                PassportStatistics.sendPassportPingback("psprt_timeout", getStatName());
                PassportUtils.showToastResId(host, R.string.psdk_tips_network_fail_and_try);
            }
        }

        @Override
        public void onPasswordRequired() {
            // Launches the captcha with request code 2; onActivityResult handles the answer.
            host.dismissLoading();
            PassportStatistics.sendPassportPingback("psprt_P00915", getStatName());
            PassportHelper.startCaptchaVerify(host, host.getCurrentFragment(), 2);
        }
    };

    /**
     * Copies the page's account fields into a Bundle and pops back to page 40 with it.
     * pageActionVcode 11 adds UI_ACTION 200, 8 adds 201, and any other value adds no UI_ACTION.
     */
    public static void openInspectPage(final ModifyPwdApplyUi uiContext) {
        Bundle args = new Bundle();
        args.putString("phoneNumber", uiContext.phoneNumber);
        args.putString("areaCode", uiContext.areaCode);
        args.putString("email", uiContext.email);
        args.putInt("page_action_vcode", uiContext.pageActionVcode);
        if (uiContext.pageActionVcode == 11) {
            args.putInt("UI_ACTION", 200);
        } else if (uiContext.pageActionVcode == 8) {
            args.putInt("UI_ACTION", 201);
        }
        // page id of INSPECT_SAFE_PAGE
        uiContext.host.popToFragment(40, true, args);
    }
}
