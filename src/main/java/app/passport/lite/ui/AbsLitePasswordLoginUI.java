/*
 * Builds the password login page of the lite account flow. createView inflates a portrait or
 * landscape layout, wires the phone, password, protocol and area-code controls, fills in the saved
 * account and restores the last area code. Tapping login sends the area code, the resolved account
 * and the password through PassportApi with the LoginPresenter's listener, and results come back
 * through the LoginView callbacks here: errors, notices, new-device and verify-success. A masked
 * account containing "*" is turned back into the real phone or email from PassportConfig by
 * resolvePhoneNumber before any request. Verification results return through onActivityResult or
 * LoginTokenTask and are resent with a token by submitLogin.
 */
package app.passport.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.pui.lite.LiteOwvView;

import app.util.text.StringHelper;
import passport.module.PassportUserState;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import app.passport.model.CheckEnvResult;
import agent.response.AuthListener;
import agent.response.LoginPresenter;
import agent.response.LoginState;
import agent.response.LoginView;
import app.authcheck.PsdkUtils;
import app.authcheck.PassportHelper;
import app.account.phone.LoginNavigator;
import d.a.p.p.mobilelogin.MobileLoginHelper;
import passport.sdk.core.http.request.PassportApi;
import app.passport.sdk.core.PassportSession;
import passport.login.PassportConfig;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import ui.primarydevice.PrimaryDeviceHandler;
import passport.lite.ui.SmsLoginFragment;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.basecore.widget.selectview.IconSelectCheckBox;

/**
 * Subclasses can change the pingback page and seat names, the SMS-switch label and the other-ways
 * view by overriding the non-final getters and initOtherWayView.
 */
public abstract class AbsLitePasswordLoginUI extends BaseLoginFragment implements View.OnClickListener, LoginView {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Always created as a LoginPresenter in createView; submitLogin and onClick cast it back to
     * LoginPresenter.
     */
    public AuthListener presenter;
    public View rootView;
    public EditText phoneInput;
    /**
     * updateLoginButton only enables the login button while this is true.
     */
    public boolean needPhoneCheck;
    /**
     * Dialing code without the "+", sent with every login request; it falls back to "86" when no
     * area code was saved.
     */
    public String areaCode;
    public String areaName;
    public TextView areaCodeView;
    public ImageView clearPhoneButton;
    public TextView loginButton;
    public EditText passwordInput;
    public ImageView clearPasswordButton;
    public View forgetPwdView;
    public LiteOwvView otherWayView;
    /**
     * Read from the "show_type" argument; it stays 0 when the page has no arguments.
     */
    public int showType;
    public IconSelectCheckBox protocolCheckBox;
    /**
     * Set to false by fillPhone when the filled-in number is masked, because a masked field is
     * locked.
     */
    public boolean phoneEditable = true;
    /**
     * Mirrors the protocol checkbox and PassportConfig's protocolChecked; onClick refuses to send
     * a login while it is false.
     */
    public boolean protocolAgreed = false;

    /**
     * Resend after a verification step, from onActivityResult or LoginTokenTask. Unlike the first
     * attempt in onClick, which calls PassportApi directly with an empty token, this goes through
     * the presenter with the token that verification returned.
     */
    public final void submitLogin(String token) {
        ((LoginPresenter) this.presenter).login(this.areaCode, this.resolvePhoneNumber(), this.passwordInput.getText().toString(), token);
    }

    @Override
    public void showLoading() {
        // The isAdded checks in these callbacks exist because the presenter may answer after the
        // fragment has left its activity.
        if (isAdded()) {
            this.activity.showLoading(this.activity.getString(R.string.psdk_loading_login), true);
        }
    }

    @Override
    public void hideLoading() {
        if (!this.isAdded()) {
            return;
        }
        // Undoes the disable done in onClick, so the user can retry once the request has ended.
        this.setLoginButtonEnabled(true);
        this.activity.dismissLoading();
    }

    @Override
    public void showMessage(String show) {
        if (isAdded()) {
            PassportUtils.showDeviceProtectDialog(this.activity, getPageRpage());
        }
    }

    public void setLoginButtonEnabled(boolean enabled) {
        TextView textView;
        if (this.loginButton != null) {
            textView = this.loginButton;
        } else {
            return;
        }
        textView.setEnabled(enabled);
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        // Portrait and landscape use different layouts with the same view ids, so the lookups
        // below work for either.
        this.activity.frameView.setVisibility(View.VISIBLE);
        LiteAccountActivity activity;
        int layout;
        if (this.activity.isLandscapeMode()) {
            activity = this.activity;
            layout = R.layout.psdk_lite_password_land;
        } else {
            activity = this.activity;
            layout = R.layout.psdk_lite_password;
        }
        this.rootView = View.inflate(activity, layout, null);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.showType = bundle.getInt("show_type");
        }
        this.presenter = new LoginPresenter(this);
        this.loginButton = this.rootView.findViewById(R.id.tv_login);
        this.protocolCheckBox = this.rootView.findViewById(R.id.psdk_cb_protocol_info);
        // Protocol agreement starts from the global flag, so a choice made on another lite page
        // carries over; the listener below writes every change back to both places.
        if (PassportConfig.Holder.INSTANCE.protocolChecked) {
            this.protocolAgreed = true;
            if (this.protocolCheckBox != null) {
                protocolCheckBox.setChecked(true);
            }
        } else {
            this.protocolAgreed = false;
            if (this.protocolCheckBox != null) {
                protocolCheckBox.setChecked(false);
            }
        }
        this.protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                protocolAgreed = isChecked;
                PassportConfig.Holder.INSTANCE.protocolChecked = isChecked;
            }
        });
        this.loginButton.setOnClickListener(this);
        this.passwordInput = this.rootView.findViewById(R.id.et_pwd);
        this.clearPasswordButton = this.rootView.findViewById(R.id.img_delete_b);
        this.forgetPwdView = this.rootView.findViewById(R.id.tv_forget_pwd);
        this.forgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Forget-password takes the same path as the second button of showPwdWrongDialog.
                PassportStatistics.sendPassportPingback("psprt_findpwd", AbsLitePasswordLoginUI.this.getPageRpage());
                StringUtils.hideSoftKeyboard(AbsLitePasswordLoginUI.this.passwordInput);
                PassportHelper.startPhoneAccount(AbsLitePasswordLoginUI.this.activity, 48);
            }
        });
        this.clearPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AbsLitePasswordLoginUI.this.passwordInput.setText("");
            }
        });
        this.rootView.findViewById(R.id.psdk_bottom_layout);
        this.areaCodeView = this.rootView.findViewById(R.id.phone_my_account_region_choice);
        this.areaCodeView.setOnClickListener(new AreaCodeClickListener(this));
        this.clearPhoneButton = this.rootView.findViewById(R.id.img_delete_t);
        this.clearPhoneButton.setOnClickListener(new ClearInputClickListener(this));
        final TextView protocolText = this.rootView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.setProtocolText(this.activity, protocolText);
        this.phoneInput = this.rootView.findViewById(R.id.et_phone);
        // fillPhone runs before the text watcher is attached, so filling in the field does not
        // trigger it; updateClearButton is therefore called by hand for the starting state.
        this.onPageShown();
        this.fillPhone(this.phoneInput);

        this.updateClearButton(this.phoneInput.getText());
        this.phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        this.phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));
        this.passwordInput.addTextChangedListener(new InputTextWatcher(this));
        this.onPageShown();
        this.passwordInput.setOnFocusChangeListener(new InputFocusListener(this));
        final CheckBox passwordVisiblellCheckBox = this.rootView.findViewById(R.id.cb_show_passwd);
        passwordVisiblellCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        final boolean isPasswordVisible = PassportHelper.isWordInputShown();
        // 1 is TYPE_CLASS_TEXT, combined with either the visible-password or the hidden-password
        // variation to match the stored preference shown by the checkbox.
        this.passwordInput.setInputType(isPasswordVisible ? 1 | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD | 1);
        passwordVisiblellCheckBox.setChecked(isPasswordVisible);

        final TextView smsLoginText = this.rootView.findViewById(R.id.psdk_change_left_tv);
        smsLoginText.setText(getSmsLoginText());
        smsLoginText.setOnClickListener(this);

        // The mobile-login entry and its divider line stay hidden unless MobileLoginHelper reports
        // it available.
        if (MobileLoginHelper.isMobileLoginAvailable(this.activity)) {
            final TextView mobileLoginText = this.rootView.findViewById(R.id.psdk_change_middle_tv);
            this.rootView.findViewById(R.id.psdk_change_middle_line).setVisibility(View.VISIBLE);
            mobileLoginText.setVisibility(View.VISIBLE);
            mobileLoginText.setText(this.getString(R.string.psdk_login_by_mobile));
            mobileLoginText.setOnClickListener(new StatsClickListener(this));
        }

        this.setupLoginViews();
        this.otherWayView = this.rootView.findViewById(R.id.other_lite_way_view);
        this.initOtherWayView();
        final String lastAreaCode = LoginRecordStore.getLastAreaCode();
        this.areaName = LoginRecordStore.getLastAreaName();
        // A saved area code is used as is, with its saved name; otherwise the page defaults to
        // "+86" with the mainland region label.
        if (!TextUtils.isEmpty(lastAreaCode)) {
            this.areaCode = lastAreaCode;
            areaCodeView.setText("+" + areaCode);
        } else {
            PassportHelper.client();
            this.areaCode = "86";
            this.areaName = this.activity.getString(R.string.psdk_phone_my_setting_region_mainland);
            this.areaCodeView.setText("+" + areaCode);
        }

        PassportStatistics.sendAltActPingbackNow(getPageRpage());
        return rootView;
    }

    /**
     * Pingback page and seat names for this page; subclasses override them to report under their
     * own names.
     */
    public String getPageRpage() {
        return "pssdkhf-psph";
    }

    public String getLoginRseat() {
        return "pssdkhf-psphlg";
    }

    public String getSuccessRseat() {
        return "pssdkhf-psphscs";
    }

    public String getMsgRseat() {
        return "pssdkhf-psph-msg";
    }

    public String getLoginClickRseat() {
        return "pssdkhf-psph-oc";
    }

    public String getSmsLoginText() {
        return getString(R.string.psdk_login_by_sms);
    }

    public void initOtherWayView() {
        otherWayView.init(this, pageHelper, DEFAULT_FLAG, getPageRpage());
    }

    @Override
    public void onError(String code, final String msg) {
        if (!isAdded()) {
            return;
        }

        // A switch on a null String throws NullPointerException, so a null code is turned into ""
        // and falls to the default case.
        if (StringUtils.isEmpty(code)) {
            code = "";
        }

        PassportUtils.reportPsprtStat(getPageRpage(), code);
        switch (code) {
            // For a masked or email account the server message is shown. A plain phone number is
            // told it is not registered and is sent to SMS login with its area code, area name and
            // resolved number.
            case "P00108":
                PassportStatistics.sendPassportPingback("psprt_go2reg", "al_noreg");
                final String userInput = getPhoneInputText();
                if (!StringUtils.isEmpty(userInput) && userInput.contains("*")) {
                    PassportUtils.showToastText(this.activity, msg);
                } else {
                    String target = getPhoneInputText();
                    if (StringUtils.isEmail(target)) {
                        PassportUtils.showToastText(this.activity, msg);
                    } else {
                        PassportUtils.showToastResId(this.activity, R.string.psdk_account_not_register);
                        Bundle arg = new Bundle();
                        arg.putBoolean("isBaseLine", true);
                        arg.putString("areaCode", areaCode);
                        arg.putString("areaName", areaName);
                        arg.putString("phoneNumber", resolvePhoneNumber());
                        SmsLoginFragment.showWithBundle(this.activity, arg);
                    }
                }
                break;

            case "P00117":
                PassportStatistics.sendAltActPingback("al_ronpwd");
                PassportUtils.showToastText(this.activity, msg);
                break;

            // P00119 and P00125 open the same dialog: the first with the default wrong-password
            // text, the second with the server's message.
            case "P00119":
                PassportStatistics.sendAltActPingback("al_fgtpwd");
                showPwdWrongDialog(null, "al_fgtpwd");
                break;

            case "P00125":
                PassportStatistics.sendAltActPingback("al_fgtpwd");
                showPwdWrongDialog(msg, "al_fgtpwd");
                break;

            case "P00159":
                jumpToVerify();
                break;

            case "P02040":
                PassportHelper.handleErrorCode(this.activity, this.activity.getLiteDelegate(), code, 1);
                break;

            default:
                // The code is appended for the user: msg "Busy" with code "E1" shows "Busy(E1)",
                // and a null code shows "Busy()".
                PassportUtils.showToastText(this.activity, msg + "(" + code + ")");
                break;
        }
    }

    /**
     * The resolved account goes in as both the account to verify and the phone number, with
     * "security" set, for page action 6100.
     */
    public final void jumpToVerify() {
        final Bundle arg = new Bundle();
        final String account = resolvePhoneNumber();
        arg.putString("to_verify_account", account);
        arg.putString("phoneNumber", account);
        arg.putString("areaCode", areaCode);
        arg.putString("areaName", areaName);
        arg.putBoolean("security", true);
        this.activity.dispatchPageAction(6100, false, false, arg);
    }

    public final String getPhoneInputText() {
        return phoneInput.getText().toString();
    }

    /**
     * Enables login only for an acceptable account. "13800138000" passes the number check and
     * enables it; a masked "138****8000" enables it only when PassportConfig has registering or
     * secure set; empty input keeps the button disabled.
     */
    public final void updateLoginButton() {
        boolean hasPassword = false;
        if (needPhoneCheck) {
            final String numberInput = this.getPhoneInputText();
            if (!StringUtils.isEmpty(numberInput)) {
                PassportHelper.isFingerUnsupported();
                // a masked number comes from the saved account
                if (numberInput.contains("*")) {
                    final PassportConfig config = PassportConfig.Holder.INSTANCE;
                    hasPassword = config.registering || config.secure;
                } else {
                    hasPassword = StringUtils.isNumber(numberInput) || StringUtils.isMobileNumber(numberInput);
                }
            }
        }
        setLoginButtonEnabled(hasPassword);
    }

    /**
     * Maps the field text to the account to send. Empty gives "", and text without "*" is sent as
     * typed. Masked text is compared with the masked form of the saved phone, then the saved
     * email, and the first match returns the real value; otherwise the masked text itself is
     * returned.
     */
    public final String resolvePhoneNumber() {
        final String userInput = getPhoneInputText();
        if (StringUtils.isEmpty(userInput)) {
            return "";
        } else if (!userInput.contains("*")) {
            return userInput;
        } else {
            final PassportConfig config = PassportConfig.Holder.INSTANCE;
            final String num = config.accountPhone;
            final String email = config.accountEmail;
            // This uses the same masking call as fillPhone, so a field filled in by fillPhone
            // compares equal here.
            final String maskednum = PassportHelper.maskPhoneNumber("", num);
            if (maskednum.equals(userInput)) {
                return num;
            } else {
                final String maskedemail = PassportUtils.maskEmail(email);
                return maskedemail.equals(userInput) ? email : userInput;
            }
        }
    }

    @Override
    public void showNotice(CheckEnvResult checkEnvData) {
        if (!this.isAdded() || checkEnvData == null) {
            return;
        }
        final int level = checkEnvData.level;
        // Level 3 skips in-page verification and goes to the verify page, re-enabling the button
        // first because no login request follows here.
        if (level == 3) {
            setLoginButtonEnabled(true);
            this.jumpToVerify();
            return;
        }

        final int type = checkEnvData.authType;
        final String token = checkEnvData.token;
        // Only a placeholder is logged, never the token.
        StringHelper.logConcat("onP00223 token is : ", "***", "AbsLiteSuperPwdLoginUI");
        // Auth type 11 runs the external verification with the device fingerprint, and success
        // resends the login with the token on the main handler. Every other type starts slide
        // verification with request code 1502, whose result comes back through onActivityResult.
        if (type == 11) {
            final String serviceCode = PassportStatistics.getFingerPrint();
            PassportUtils.startVerification(this.activity, token, serviceCode, new ResponseListener() {
                @Override
                public void onSuccess(Object obj) {
                    StringUtils.mainHandler.post(new LoginTokenTask(AbsLitePasswordLoginUI.this, token));
                }

                @Override
                public void onFailed(Object obj) {
                    StringUtils.mainHandler.post(new LoginFailureTask(AbsLitePasswordLoginUI.this));
                    PassportStatistics.sendCancelPingback(AbsLitePasswordLoginUI.this.getPageRpage());
                    PassportHelper.logPassport("AbsLiteSuperPwdLoginUI", "onP00223 failed");
                }
            });
        } else {
            PassportHelper.startSlideVerify(this.activity, this, 1502, token, 0);
        }
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            // Without protocol agreement nothing is sent; instead a tip is shown at the checkbox.
            if (this.protocolAgreed) {
                // The button stays disabled until hideLoading re-enables it, which blocks double
                // submits.
                this.setLoginButtonEnabled(false);
                PassportStatistics.sendAltPingbackDirect(this.getLoginRseat(), "Passport", this.getPageRpage());
                PassportConfig.Holder.INSTANCE.attemptCount = 0;
                PassportUtils.clearCallbacks();
                // On a network failure the button is re-enabled at once, because no request will
                // reach hideLoading.
                if (!this.isNetworkAvailable()) {
                    PassportUtils.showToastResId(this.activity, R.string.psdk_net_err);
                    this.setLoginButtonEnabled(true);
                    return;
                }
                StringUtils.hideSoftKeyboard(this.passwordInput);
                PassportStatistics.beginLogin(this.getPageRpage(), "ppwd");
                final LoginPresenter presenter = (LoginPresenter) this.presenter;
                presenter.view.showLoading();
                // The first attempt carries an empty token; a verification challenge leads to
                // submitLogin with a real one.
                PassportApi.login(this.areaCode, this.resolvePhoneNumber(), passwordInput.getText().toString(), "", null, presenter.listener);
                return;
            }
            PassportUtils.showTipAtView(this.activity, this.protocolCheckBox, R.string.psdk_not_select_protocol_info);
        } else if (id == R.id.psdk_change_left_tv) {
            PassportStatistics.sendAltPingbackDirect(getMsgRseat(), "Passport", this.getPageRpage());
            SmsLoginFragment.showWithoutArguments(this.activity);
            PassportConfig.Holder.INSTANCE.attemptCount = 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 returns a chosen Region; its code and name become current and are saved for
        // the next visit.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            final Region region = (Region) data.getParcelableExtra("region");
            if (region != null) {
                this.areaCode = region.areaCode;
                this.updateLoginButton();
                this.areaCodeView.setText(StringHelper.builderOf("+").append(this.areaCode).toString());
                LoginRecordStore.saveAreaCode(this.areaCode);
                LoginRecordStore.saveAreaName(region.regionName);
                this.areaName = region.regionName;
            }
        } else if ((requestCode != 1501 && requestCode != 1502) || resultCode != Activity.RESULT_OK) {
            if (requestCode == 7000) {
                PassportHelper.handleSportMergeResult(this.activity, resultCode, data);
            } else if (resultCode == Activity.RESULT_OK && requestCode == 102) {
                onVerifySuccess();
            }
        } else {
            // A missing intent gives a null token, which is still passed on to submitLogin.
            String token =  data != null? data.getStringExtra("token") : null;
            this.submitLogin(token);
        }
    }

    @Override
    public void onCodeError(final String code) {
        if (!isAdded()) {
            return;
        }
        // Only the confirm button has an action, resetting and closing; cancel just dismisses the
        // dialog.
        LoginNavigator.showConfirmDialog(
                this.activity,
                this.getString(R.string.psdk_verification_phone_entrance_title),
                this.getString(R.string.psdk_system_preserve),
                this.getString(R.string.psdk_phone_my_account_cancel),
                this.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AbsLitePasswordLoginUI.this.resetAndFinish();
                    }
                },
                true
        );
    }

    @Override
    public void showCodeMessage(final String code, final String msg) {
        new PrimaryDeviceHandler(this.activity).handleCodeWithListener(code, msg, null);
    }

    @Override
    public void onNewDevice() {
        if (!isAdded()) {
            return;
        }
        PassportStatistics.sendPassportPingback("psprt_P00801", getPageRpage());
        PassportHelper.hideKeyboard(this.activity);
        PassportUtils.showNewDeviceDialog(this.activity, getPageRpage());
    }

    @Override
    public void onSecurityCheck() {
        if (!isAdded()) {
            return;
        }
        PassportStatistics.sendPassportPingback("psprt_P00803", getPageRpage());
        PassportHelper.hideKeyboard(this.activity);
        PassportHelper.startPhoneAccount(this.activity, 29);
        resetAndFinish();
    }

    @Override
    public void onLoginError() {
        if (!this.isAdded()) {
            return;
        }
        PassportUtils.showToastResId(this.activity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onTokenSet() {
        if (!this.isAdded()) {
            return;
        }
        PassportStatistics.sendPassportPingback("psprt_P00807", getPageRpage());
        PassportHelper.hideKeyboard(this.activity);
        // These flags are reset before the phone account page is opened with code 16.
        PassportConfig.Holder.INSTANCE.isVerified = false;
        PassportConfig.Holder.INSTANCE.isSmsEnabled = true;
        PassportHelper.startPhoneAccount(this.activity, 16);
        this.resetAndFinish();
    }

    @Override
    public void onVerifySuccess() {
        if (!isAdded()) {
            return;
        }
        PassportSession.setSnsLoginType(0);
        PassportStatistics.sendAltActPingbackNow(this.getSuccessRseat());
        PassportHelper.client();
        PassportUtils.showToastText(this.activity, this.getString(R.string.psdk_login_success));
        // The logged-in user id keys the saved account and area code, so later pages can fill them
        // in for this user.
        final String userId = PassportHelper.getUserInfo().getLoginResponse().getUserId();
        PassportHelper.saveLoginAccount(userId);
        PassportHelper.saveUserArea(userId, this.areaCode);
        PassportHelper.hideKeyboard(this.activity);
        final LoginState loginState = LoginState.Holder.INSTANCE;
        // An insecure account closes the activity for auth types 7, 17 and 30, and gets the
        // must-change-password dialog for any other type. A secure account that is not bound goes
        // back. A bound account opens the phone account page, 8 if the email is activated and 3
        // otherwise.
        if (loginState.insecureAccount) {
            final int type = loginState.authType;
            if (type == 7 || type == 17 || type == 30) {
                this.activity.finish();
            } else {
                LoginNavigator.showTwoButtonDialog(this.activity,
                        getString(R.string.psdk_phone_my_account_mustchangepsw0),
                        getString(R.string.psdk_phone_my_account_mustchangepsw),
                        getString(R.string.psdk_phone_my_account_mustchangepsw1),
                        new ChangePwdClickListener(this),
                        getString(R.string.psdk_phone_my_account_mustchangepsw3),
                        new CancelClickListener(this)
                );
                PassportStatistics.sendAltActPingback("CoAttack_tip");
            }
        } else if (!PassportUtils.isAccountBound()) {
            this.activity.handleBack();
        } else {
            PassportHelper.startPhoneAccount(this.activity, PassportUserState.isEmailActivated() ? 8 : 3);
            resetAndFinish();
        }
    }

    @Override
    public void handleBack() {
        PassportStatistics.sendCancelPingback(getPageRpage());
        resetAndFinish();
    }

    /**
     * Fills in the saved account phone, masking it when PassportConfig's registering flag is set.
     * A masked value locks the field, since the user cannot edit the hidden digits and
     * resolvePhoneNumber maps the masked text back.
     */
    public void fillPhone(final EditText text) {
        if (text == null) {
            return;
        }
        final PassportConfig config = PassportConfig.Holder.INSTANCE;
        String phone_info = config.accountPhone;
        if (!StringUtils.isEmpty(phone_info)) {
            if (config.registering) {
                phone_info = PassportHelper.maskPhoneNumber("", phone_info);
            }
            text.setText(phone_info);
            text.setSelection(text.getText().length());
            if (phone_info.contains("*")) {
                phoneEditable = false;
                text.setEnabled(phoneEditable);
            }
        }
    }

    /**
     * The clear button shows only while the phone field has text; null counts as empty.
     */
    public final void updateClearButton(final Editable editable) {
        if (editable != null && editable.length() > 0) {
            clearPhoneButton.setVisibility(View.VISIBLE);
        } else {
            clearPhoneButton.setVisibility(View.GONE);
        }
    }

    /**
     * Three buttons: SMS login, which passes the number only when it is valid for the area code;
     * forgot password; and cancel, which only sends a pingback. A null msg falls back to the
     * default wrong-password text, and source tags each button's pingback.
     */
    public final void showPwdWrongDialog(String msg, final String source) {
        if (msg == null) {
            msg = this.activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_text);
        }

        LoginNavigator.showThreeButtonDialog(this.activity, msg, this.activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn1),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportStatistics.sendPassportPingback("psprt_go2sl", source);
                        Bundle arg = new Bundle();
                        arg.putString("areaCode", areaCode);
                        arg.putString("areaName", areaName);

                        String target = resolvePhoneNumber();
                        if (StringUtils.isValidPhone(areaCode, target)) {
                            arg.putString("phoneNumber", target);
                        }
                        SmsLoginFragment.showWithBundle(AbsLitePasswordLoginUI.this.activity, arg);
                    }
                },
                this.activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn2),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportStatistics.sendPassportPingback("lost_pwd", source);
                        PassportStatistics.sendPassportPingback("psprt_findpwd", AbsLitePasswordLoginUI.this.getPageRpage());
                        StringUtils.hideSoftKeyboard(AbsLitePasswordLoginUI.this.passwordInput);
                        PassportHelper.startPhoneAccount(AbsLitePasswordLoginUI.this.activity, 48);
                    }
                },
                AbsLitePasswordLoginUI.this.activity.getString(R.string.psdk_btn_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportStatistics.sendPassportPingback("psprt_cncl", source);
                    }
                });
    }
}
