/*
 * Runs the page where the user sets a password after registering or verifying a phone.
 * onViewCreated reads authCode, areaCode, phoneNumber, actionType and isBaseLine from the host's
 * pending Bundle. It then attaches helper listeners that read and write this page's public fields.
 * When actionType is 1, submit changes the password through PhoneRequestCallback and ends in
 * onRegisterDone; any other value binds the phone with the password through submitBind. The back
 * key ends the page by the same actionType rules, and a P00183 bind failure sets bindRestricted so
 * that back closes the page instead of retrying the bind.
 */
package passport.phone.account;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.account.flow.FingerprintManager2;
import app.account.flow.SimpleCallback;
import app.auth.AuthHelper;
import app.authcheck.PassportPrefs;
import app.lite.ui.PageType;
import app.authcheck.PassportHelper;
import app.modifypwd.BasePwdStrengthPage;
import app.lite.ui.PassportUtils;
import app.account.phone.LoginNavigator;
import zalvofen.client.ActionHandler;
import app.authcheck.LoginTypeHelper;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

import java.util.Objects;

public class SetPasswordUI extends BasePwdStrengthPage {

    /**
     * Comes from "page_action_vcode". Values 1 and 9 make back run onRegisterDone. Value 9 also
     * changes the stat names and the first bindPhone argument, and 1 keeps the skip button
     * visible.
     */
    public int actionType;

    /**
     * Stays 0 until the first text change. PasswordTextWatcher updates it, and
     * PhoneRequestCallback reports it when it is 1 to 3.
     */
    public int pwdStrength = 0;
    public EditText passwordInput;
    public TextView submitButton;
    public CheckBox showPasswordCheck;
    public ImageView deleteButton;
    public TextView skipButton;
    public String phoneNumber;
    public String areaCode;
    public String authCode;
    public boolean isBaseLine;
    /**
     * Set by the skip button so the back press it dispatches does not send a second back pingback.
     */
    public boolean skipped = false;

    public TextView titleText;
    /**
     * Filled from the field by the submit listener, or set to "" by the back key to bind without a
     * password.
     */
    public String password;

    /**
     * Set only by a P00183 bind failure; it makes the next back press finish the host instead of
     * binding again.
     */
    public boolean bindRestricted = false;
    public static final int defaultValue = 0x0;

    @Override
    public int getLayoutId() {
        return R.layout.psdk_set_passwd;
    }

    @Override
    public String getPageTitle() {
        return "PhoneSettingPwdUI";
    }

    @Override
    public String getStatName() {
        // For example, with actionType 9, isVerified false and isSmsEnabled true, the name is
        // "al_verification_setpwd". Any actionType other than 1 or 9 gives "bn_set_pwd".
        if (actionType == 1) {
            return "set_pwd";
        }
        if (actionType == 9) {
            if (PassportConfig.Holder.INSTANCE.isVerified) {
                return "ol_verification_setpwd";
            } else if (PassportConfig.Holder.INSTANCE.isSmsEnabled) {
                return "al_verification_setpwd";
            } else {
                return "verification_setpwd";
            }
        }
        return "bn_set_pwd";
    }

    public final void onRegisterDone() {
        LoginTypeHelper.setSnsLoginType(0);

        // The "registerid" intent value defaults to 0 when absent, and only 1 shows the festival
        // toast.
        int registerType = StringUtils.getIntParam(this.host.getIntent(), "registerid", 0);
        if (registerType == 1) {
            Objects.requireNonNull((ActionHandler) PassportHelper.getPassportConfig());
            PassportUtils.showToastResId(host, R.string.psdk_phone_my_account_vip_festival);
        }

        PassportHelper.hideKeyboard(host);
        // The edit-profile page opens only for baseline flows when the preference allows it, and
        // isBaseLine is passed on to that page. Otherwise the page leaves through navigateNext.
        if (this.isBaseLine && PassportPrefs.isGuideEditAfterRegister()) {
            Bundle args = new Bundle();
            args.putBoolean("isBaseLine", this.isBaseLine);
            host.popToFragment(PageType.EDIT_PERSONAL_INFO.ordinal(), true, args);
        } else {
            navigateNext();
        }

    }

    public final void navigateNext() {
        // An autht of -2 returns to the under-login page; in every other state the host activity
        // is finished.
        if (AuthHelper.state.autht == -2) {
            host.popToFragment(PageType.UNDERLOGIN.ordinal(), true, null);
        } else {
            host.finish();
        }
    }


    public final void submitBind() {
        host.showLoading(host.getString(R.string.psdk_tips_binding), true);
        // Cleared before each attempt so an earlier P00183 failure does not outlive a new request.
        bindRestricted = false;
        // The first argument is true only when actionType is 9.
        FingerprintManager2.getInstance().bindPhone(
                actionType == 9,
                areaCode, phoneNumber, authCode, password, new SimpleCallback() {
                    @Override
                    public void onComplete() {
                        // Each callback returns early when the page is no longer added, so no
                        // dialogs or toasts are shown on a detached page.
                        if (!SetPasswordUI.this.isAdded()) {
                            return;
                        }
                        host.dismissLoading();
                        PassportUtils.showToastResId(host, R.string.psdk_phone_my_account_bind_success);
                        PassportHelper.hideKeyboard(host);
                        navigateNext();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (!SetPasswordUI.this.isAdded()) {
                            return;
                        }
                        host.dismissLoading();
                        PassportUtils.reportPsprtStat(getStatName(), code);
                        // An empty message falls back to the generic bind-failure text. P00183
                        // with a message shows the login alert and marks the bind as restricted.
                        if (!StringUtils.isEmpty(msg)) {
                            if ("P00183".equals(code)) {
                                PassportHelper.showLoginErrorAlert(host, msg, null);
                                bindRestricted = true;
                            } else {
                                LoginNavigator.showErrorDialog(host, msg, code, getStatName(), null);
                            }
                        } else {
                            LoginNavigator.showErrorDialog(host, host.getString(R.string.psdk_phone_my_account_bind_fail), code, getStatName(), null);
                        }
                        PassportHelper.hideKeyboard(host);

                    }

                    @Override
                    public void onCancel() {
                        if (!SetPasswordUI.this.isAdded()) {
                            return;
                        }
                        host.dismissLoading();
                        PassportUtils.showToastResId(host, R.string.psdk_phone_my_account_bind_fail);
                        PassportStatistics.sendPassportPingback("psprt_timeout", getStatName());
                        PassportHelper.hideKeyboard(host);
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        // If pendingData is not a Bundle, these fields stay null, 0 or false, and actionType 0
        // selects the bind flow.
        if (this.host.pendingData instanceof Bundle) {
            Bundle args = (Bundle) this.host.pendingData;
            authCode = args.getString("authCode");
            areaCode = args.getString("areaCode");
            phoneNumber = args.getString("phoneNumber");
            actionType = args.getInt("page_action_vcode");
            isBaseLine = args.getBoolean("isBaseLine");
        }

        initStrengthViews();
        titleText = rootView.findViewById(R.id.tv_setPwd_text);
        passwordInput = rootView.findViewById(R.id.et_passwd);
        submitButton = rootView.findViewById(R.id.tv_submit);
        skipButton = rootView.findViewById(R.id.tv_skip);
        showPasswordCheck = rootView.findViewById(R.id.cb_show_passwd);
        deleteButton = rootView.findViewById(R.id.img_delete_b);

        deleteButton.setOnClickListener(new ClearInputClickListener(this));

        // Only actionType 1 gets the registration title and keeps the skip button; every other
        // type hides skip.
        if (actionType == 1) {
            titleText.setText(R.string.psdk_phone_my_account_reg_success);
            Objects.requireNonNull(PassportHelper.getConfig());
        } else {
            titleText.setText(R.string.psdk_phone_my_account_bind_success);
            skipButton.setVisibility(View.GONE);
        }
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        submitButton.setOnClickListener(new SubmitPasswordClickListener(this));
        skipButton.setOnClickListener(new SkipPasswordClickListener(this));
        showPasswordCheck.setOnCheckedChangeListener(new PasswordVisibleChangeListener(this));

        // Restores the last visibility choice that PasswordVisibleChangeListener stored.
        boolean isWordShow = PassportPrefs.isWordInputShown();
        passwordInput.setInputType((isWordShow ? 0x91 : 0x81));
        showPasswordCheck.setChecked(isWordShow);
        PassportHelper.showKeyboard(passwordInput, host);
        onPageShown();
    }

    @Override
    public boolean onPageKey(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Skip already sent its own pingback before dispatching back, so none is sent here in
            // that case.
            if (!skipped) {
                PassportStatistics.sendPassportPingback("psprt_back", getStatName());
            }
            // Back always consumes the key. Types 1 and 9 finish registration; a restricted bind
            // just closes the host. Any other case binds with an empty password.
            if ((actionType == 1 || actionType == 9)) {
                onRegisterDone();
            } else if (bindRestricted) {
                host.finish();
            } else {
                // bind the phone without setting a password
                password = "";
                submitBind();
            }
            return true;
        }

        return false;
    }
}
