/*
 * Password login page for a phone number: it reads area code, number and password from its
 * subclass and view, sends them through PassportApi.login, and reacts to the outcome through the
 * LoginView callbacks it implements. onClick casts the presenter field to LoginPresenter and
 * passes its listener to the request, so onViewCreated must have run before a click or activity
 * result. onError routes server codes to dialogs, toasts or other pages by numeric page id on the
 * host. On success it stores the phone and area for the user, handles insecure or bound accounts,
 * and otherwise hands over to startPresenter's multi-account check. The small listener and
 * runnable classes in this package hold a reference to this page and read its fields when they
 * run.
 */
package app.login;

import zalvofen.client.ActionHandler;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.message.delivery.PingbackManager;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.basecore.widget.selectview.IconSelectCheckBox;

import passport.crypto.CryptoUtils;
import app.passport.module.core.login.flow.LoginFlow;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import passport.module.PassportUserState;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import app.account.flow.SimpleCallback;
import app.account.flow.FingerprintManager2;
import agent.response.AuthListener;
import agent.response.LoginPresenter;
import agent.response.LoginState;
import agent.response.LoginView;
import app.passport.model.CheckEnvResult;
import app.authcheck.PassportPrefs;
import ui.primarydevice.PrimaryDeviceHandler;
import passport.sdk.core.http.request.PassportApi;
import app.account.phone.LoginNavigator;
import app.authcheck.PassportHelper;

import psdk.v.OWV;

import java.util.Objects;

public abstract class AbsPwdLoginUI extends AbsAccountUI implements View.OnClickListener, LoginView {

    public static final int zero = 0;

    /**
     * Set in onViewCreated to a LoginPresenter; onClick, onActivityResult and TokenLoginRunnable
     * cast it back to that type.
     */
    public AuthListener presenter;
    public EditText pwdEditText;
    public TextView loginTextView;
    public ImageView deleteImageView;
    /**
     * Receives the fragment from getFragment, each activity result while non-null, and is released
     * in onDestroyView.
     */
    public OWV otherWayView;
    public TextView helpTextView;

    /**
     * May be null when the layout has no protocol check box; onViewCreated only wires its listener
     * when it is found.
     */
    public IconSelectCheckBox protocolCheckBox;

    /**
     * The four abstract getters let each subclass supply the fragment for otherWayView and the
     * area code, area name and phone number used in login requests, page arguments and stored user
     * data.
     */
    public abstract Fragment getFragment();

    public abstract String getAreaCode();

    public abstract String getAreaName();

    public abstract String getPhoneNumber();

    /**
     * Ends the flow after the multi-account step: an authType of -2 in the shared login state pops
     * back to page 14, any other value lets LoginNavigator finish the login with a true flag.
     */
    @Override
    public void finishLoginFlow() {
        if (LoginState.Holder.INSTANCE.authType == -2) {
            // UNDERLOGIN page
            host.popToFragment(14, true, null);
        } else {
            LoginNavigator.onLoginFinish(host, true);
        }
    }

    @Override
    public void onError(String code, String msg) {
        // Callbacks can arrive after the fragment is detached; returning early keeps host and
        // getString from being used on a detached page.
        if (!isAdded()) {
            return;
        }
        // Every code is reported before dispatch, including codes that fall to the default branch.
        PassportUtils.reportPsprtStat(getStatName(), code);
        switch (code) {
            // P00119 uses the built-in wrong-password text while P00125 shows the server message;
            // both offer SMS login, password recovery or cancel.
            case "P00119":
                PassportStatistics.sendAltActPingback("al_fgtpwd");
                showPwdWrongDialog(null, "al_fgtpwd");
                break;
            case "P00125":
                PassportStatistics.sendAltActPingback("al_fgtpwd");
                showPwdWrongDialog(msg, "al_fgtpwd");
                break;
            // An unregistered number leads to the registration page with isBaseLine set and the
            // entered area and number as arguments.
            case "P00108":
                PassportStatistics.sendPassportPingback("psprt_go2reg", "al_noreg");
                PassportUtils.showToastResId(host, R.string.psdk_account_not_register);
                Bundle args = new Bundle();
                args.putBoolean("isBaseLine", true);
                args.putString("areaCode", getAreaCode());
                args.putString("areaName", getAreaName());
                args.putString("phoneNumber", getPhoneNumber());
                // REGISTER page
                host.showFragmentWithData(18, args);
                break;
            case "P02040":
                PassportHelper.openMergeConfirm(host, host.getCurrentFragment(), code, 1);
                break;
            // P00159 starts the same security verification that showNotice uses for level 3.
            case "P00159":
                startVerifySecurity();
                break;
            case "P00117":
                PassportStatistics.sendAltActPingback("al_ronpwd");
                PassportUtils.showToastText(host, msg);
                break;
            // Unlisted codes show the message with the code appended, e.g. message "Timeout" and
            // code "E1" give "Timeout(E1)".
            default:
                PassportUtils.showToastText(host, msg + "(" + code + ")");
                break;
        }
    }

    /**
     * A null msg falls back to the default wrong-password string; statName tags the pingback that
     * each of the three buttons sends.
     */
    public final void showPwdWrongDialog(String msg, String statName) {
        if (msg == null) {
            msg = host.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_text);
        }
        LoginNavigator.showThreeButtonDialog(host, msg, host.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn1),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportStatistics.sendPassportPingback("psprt_go2sl", statName);
                        Bundle args = new Bundle();
                        args.putString("areaCode", getAreaCode());
                        args.putString("areaName", getAreaName());
                        // The number is prefilled on the SMS page only when it is valid for the
                        // area code; otherwise only the area is passed.
                        if (StringUtils.isValidPhone(getAreaCode(), getPhoneNumber())) {
                            args.putString("phoneNumber", getPhoneNumber());
                        }
                        // LOGIN_SMS page
                        host.showFragmentWithData(1, args);
                    }
                },
                host.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn2),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportStatistics.sendPassportPingback("lost_pwd", statName);
                        openForgotPassword();
                    }
                },
                host.getString(R.string.psdk_btn_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportStatistics.sendPassportPingback("psprt_cncl", statName);
                    }
                });
    }

    /**
     * Records a ModifyPwdCall on the FingerprintManager2 singleton before opening page 30; type is
     * 1 only when getPageTitle returns "LoginByPhoneUI", else 0, while ChangePwdClickListener uses
     * type 5.
     */
    public final void openForgotPassword() {
        PassportStatistics.sendPassportPingback("psprt_findpwd", getStatName());
        PassportHelper.hideKeyboard(host);
        int type = "LoginByPhoneUI".equals(getPageTitle()) ? 1 : 0;
        FingerprintManager2.getInstance().modifyPwdCall = ModifyPwdCall.create(type);
        // MODIFY_PWD_ENTRANCE page
        host.showFragment(30);
    }

    /**
     * Reporting, the success toast and the saving of user data happen before the isAdded check, so
     * they still run when the page is already detached.
     */
    @Override
    public void onVerifySuccess() {
        PassportUtils.setSnsLoginType(0);
        PassportStatistics.sendAltActPingback("mbapwdlgnok");
        Objects.requireNonNull(PassportHelper.getPassportConfig());
        PassportUtils.showToastText(host, getString(R.string.psdk_login_success));
        // Phone (encrypted with CryptoUtils) and area code are written into the per-user
        // preferences named from the uid, each only when both it and the uid are non-empty.
        if (PassportHelper.isLogin()) {
            String uid = PassportHelper.getUserInfo().getLoginResponse().getUserId();
            if (StringUtils.isNotEmpty(getPhoneNumber()) && !PingbackManager.isEmptyOrNull(uid)) {
                PassportHelper.saveString("SUCCESS_LOGIN_USER_PHONE", CryptoUtils.encrypt(getPhoneNumber()),
                        PassportPrefs.getSpNameForUser(uid));
            }
            if (StringUtils.isNotEmpty(getAreaCode()) && !PingbackManager.isEmptyOrNull(uid)) {
                PassportPrefs.saveUserArea(uid, getAreaCode());
            }
        }
        if (!isAdded()) {
            return;
        }
        PassportHelper.hideKeyboard(host);
        LoginState loginState = LoginState.Holder.INSTANCE;
        // An insecure account ends here: authType 7, 17 or 30 finishes the activity, any other
        // shows the must-change-password dialog whose buttons open page 30 or finish the activity;
        // the bound-account and multi-account steps below are skipped.
        if (loginState.insecureAccount) {
            switch (loginState.authType) {
                case 7:
                case 17:
                case 30:
                    host.finish();
                    break;
                default:
                    LoginNavigator.showTwoButtonDialog(host,
                            getString(R.string.psdk_phone_my_account_mustchangepsw0),
                            getString(R.string.psdk_phone_my_account_mustchangepsw),
                            getString(R.string.psdk_phone_my_account_mustchangepsw1),
                            new ChangePwdClickListener(this),
                            getString(R.string.psdk_phone_my_account_mustchangepsw3),
                            new CoAttackCancelListener(this));
                    PassportStatistics.sendAltActPingback("CoAttack_tip");
                    break;
            }
            return;
        }
        // When PassportUtils.isAccountBound is true the page pops to 25 if the email is activated,
        // else to 19; only otherwise does startPresenter run the multi-account check.
        if (PassportUtils.isAccountBound()) {
            if (PassportUserState.isEmailActivated()) {
                // BIND_PHONE_H5 page
                host.popToFragment(25, true, null);
            } else {
                // BIND_PHONE_NUMBER page
                host.popToFragment(19, true, null);
            }
        } else {
            startPresenter();
        }
    }

    @Override
    public void showLoading() {
        if (!isAdded()) {
            return;
        }
        host.showLoading(host.getString(R.string.psdk_loading_login), true);
    }

    /**
     * Resets the shared LoginFlow state to not cancelled with SMS enabled before showing page 36.
     */
    @Override
    public void onTokenSet() {
        if (!isAdded()) {
            return;
        }
        PassportStatistics.sendPassportPingback("psprt_P00807", getStatName());
        PassportHelper.hideKeyboard(host);
        LoginFlow.state.isCancelled = false;
        LoginFlow.state.isSmsEnabled = true;
        // VERIFICATION_PHONE_ENTRANCE page
        host.showFragment(36);
    }

    /**
     * Like onTokenSet and onSecurityCheck, sends a pingback named after its server code and hides
     * the keyboard before the next screen appears.
     */
    @Override
    public void onNewDevice() {
        if (!isAdded()) {
            return;
        }
        PassportStatistics.sendPassportPingback("psprt_P00801", getStatName());
        PassportHelper.hideKeyboard(host);
        PassportUtils.showNewDeviceDialog(host, getStatName());
    }

    /**
     * The error string is not shown; the dialog uses fixed resource texts only.
     */
    @Override
    public void onCodeError(String error) {
        if (!isAdded()) {
            return;
        }
        LoginNavigator.showConfirmDialog(host, getString(R.string.psdk_verification_phone_entrance_title),
                getString(R.string.psdk_system_preserve),
                getString(R.string.psdk_phone_my_account_cancel),
                getString(R.string.psdk_btn_OK),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, true);
    }

    /**
     * Treated as a network failure: a timeout pingback and a retry toast.
     */
    @Override
    public void onLoginError() {
        if (!isAdded()) {
            return;
        }
        PassportStatistics.sendPassportPingback("psprt_timeout", getStatName());
        PassportUtils.showToastResId(host, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onSecurityCheck() {
        if (!isAdded()) {
            return;
        }
        PassportStatistics.sendPassportPingback("psprt_P00803", getStatName());
        PassportHelper.hideKeyboard(host);
        // VERIFY_DEVICE_H5 page
        host.showFragment(13);
    }

    /**
     * Picks a verification route: level 3 goes to security verification, authType 11 starts token
     * verification with the fingerprint, and any other authType opens slide verification with the
     * token.
     */
    @Override
    public void showNotice(CheckEnvResult data) {
        if (!isAdded()) {
            return;
        }
        if (data == null) {
            return;
        }
        if (data.level == 3) {
            startVerifySecurity();
            return;
        }
        final String token = data.token;
        final int level = data.authType;

        // Only whether the token is null is logged, never its value.
        PassportHelper.logPassport("AbsPwdLoginUI-->", "onP00223 token is : " + (token == null ? "null" : "***"));
        if (level == 11 ) {
            PassportUtils.startVerification(host, token, PassportStatistics.getFingerPrint(), new ResponseListener() {
                @Override
                public void onFailed(Object object) {
                    // Both outcomes are posted to the main handler; failure shows a toast and a
                    // cancel pingback, success makes TokenLoginRunnable resend the login with the
                    // current inputs plus the verification token.
                    StringUtils.mainHandler.post(new LoginFailureRunnable(AbsPwdLoginUI.this));
                    PassportStatistics.sendCancelPingback(AbsPwdLoginUI.this.getStatName());
                    PassportHelper.logPassport("AbsPwdLoginUI-->", "onP00223 failed");
                }

                @Override
                public void onSuccess(Object data) {
                    StringUtils.mainHandler.post(new TokenLoginRunnable(AbsPwdLoginUI.this, token));
                }
            });
        } else {
            PassportHelper.startSlideVerify(host, host.getCurrentFragment(), 3, data.token, 0);
        }
    }

    @Override
    public void showCodeMessage(String code, String msg) {
        new PrimaryDeviceHandler(host).handleCodeWithListener(code, msg, null);
    }

    /**
     * msg is not shown; the entered number is saved to LoginFlow.state before the device-protect
     * dialog opens.
     */
    @Override
    public void showMessage(String msg) {
        if (!isAdded()) {
            return;
        }
        LoginFlow.state.userPhone = getPhoneNumber();
        PassportUtils.showDeviceProtectDialog(host, getStatName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // Login proceeds only when the protocol flag in PassportConfig is set; otherwise
                // the keyboard closes and a tip is anchored on the protocol check box.
                if (PassportConfig.Holder.INSTANCE.protocolChecked) {
                    // The button stays disabled until hideLoading re-enables it, which blocks
                    // repeated submissions while a request runs.
                    setLoginButtonEnabled(false);
                    PassportUtils.clearCallbacks();
                    PassportStatistics.sendPassportPingback("login_btn", getStatName());
                    getAreaName();
                    PassportStatistics.beginLogin(getStatName(), "ppwd");
                    String areaCode = getAreaCode();
                    String phoneNumber = getPhoneNumber();
                    String password = pwdEditText.getText().toString();
                    LoginPresenter pwdPresenter = (LoginPresenter) presenter;
                    pwdPresenter.view.showLoading();
                    // The outcome returns through the presenter's listener rather than through
                    // this call.
                    PassportApi.login(areaCode, phoneNumber, password, "", null, pwdPresenter.listener);
                    PassportHelper.hideKeyboard(host);
                } else {
                    PassportHelper.hideKeyboard(host);
                    PassportUtils.showViewTip(host, protocolCheckBox, R.string.psdk_not_select_protocol_info);
                }
                break;
            case R.id.tv_help:
                PassportStatistics.sendPassportPingback("psprt_help", getStatName());
                ((ActionHandler) PassportHelper.getPassportConfig()).openOnlineService(host);
                break;
            case R.id.tv_forget_pwd:
                openForgotPassword();
                break;
            case R.id.img_delete_b:
                pwdEditText.setText(null);
                break;
            default:
                break;
        }
    }

    /**
     * Binds the views and creates the LoginPresenter that onClick, onActivityResult and
     * TokenLoginRunnable depend on.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        presenter = new LoginPresenter(this);
        otherWayView = rootView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(getFragment());
        helpTextView = rootView.findViewById(R.id.tv_help);
        loginTextView = rootView.findViewById(R.id.tv_login);
        pwdEditText = rootView.findViewById(R.id.et_pwd);
        protocolCheckBox = rootView.findViewById(R.id.psdk_cb_protocol_info);
        if (protocolCheckBox != null) {
            // Casting host to PhoneAccountActivity requires the page to live in that activity;
            // onAttach makes the same cast.
            protocolCheckBox.setOnCheckedChangeListener(((PhoneAccountActivity) host).checkedChangeListener);
            ((PhoneAccountActivity) host).syncCheckBox(protocolCheckBox);
        }
        CheckBox showPwdCheckBox = rootView.findViewById(R.id.cb_show_passwd);
        TextView tvForgetPwd = rootView.findViewById(R.id.tv_forget_pwd);
        deleteImageView = rootView.findViewById(R.id.img_delete_b);
        loginTextView.setOnClickListener(this);
        Objects.requireNonNull(PassportHelper.getConfig());
        // The help row and help text are hidden here, so the tv_help click case only runs if
        // something shows them again.
        rootView.findViewById(R.id.line_help).setVisibility(View.GONE);
        helpTextView.setVisibility(View.GONE);
        Objects.requireNonNull(PassportHelper.getConfig());
        tvForgetPwd.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);
        showPwdCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        boolean isShowPwd = PassportPrefs.isWordInputShown();
        pwdEditText.setInputType(isShowPwd ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // setChecked runs after the listener is attached, so a stored true flag fires
        // PasswordVisibilityListener, which sends a pingback and writes the same flag back.
        showPwdCheckBox.setChecked(isShowPwd);
        // the login callback is only null-checked here
        Object loginCallback = PassportHelper.getPassportConfig();
        host.getIntent();
        getStatName();
        Objects.requireNonNull(loginCallback);
    }


    /**
     * Null-safe so hideLoading can run before onViewCreated has bound the button.
     */
    public void setLoginButtonEnabled(boolean enabled) {
        if (this.loginTextView != null) {
            this.loginTextView.setEnabled(enabled);
        }
    }

    @Override
    public void hideLoading() {
        if (!isAdded()) {
            return;
        }
        setLoginButtonEnabled(true);
        host.dismissLoading();
    }

    /**
     * Throws ClassCastException when attached to any other activity type.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (PhoneAccountActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            otherWayView.release();
        }
    }

    /**
     * Codes 2 and 3 with RESULT_OK retry the login with the current inputs plus the returned
     * token, which is null when no data came back; 7000 goes to merge handling; 102 with RESULT_OK
     * counts as a successful login; each code is then forwarded to otherWayView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    String token = data != null ? data.getStringExtra("token") : null;
                    ((LoginPresenter) presenter).login(getAreaCode(), getPhoneNumber(), pwdEditText.getText().toString(), token);
                }
                break;
            case 7000:
                PassportHelper.handleSportMergeResult(host, resultCode, data);
                break;
            default:
                if (resultCode == Activity.RESULT_OK
                        && requestCode == 102) {
                    onVerifySuccess();
                }
                break;
        }
        if (otherWayView != null) {
            otherWayView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens action 6100 with the number under both to_verify_account and phoneNumber, plus area
     * code, area name and a security flag; used for P00159 and for level 3 notices.
     */
    public final void startVerifySecurity() {
        Bundle args = new Bundle();
        args.putString("to_verify_account", getPhoneNumber());
        args.putString("phoneNumber", getPhoneNumber());
        args.putString("areaCode", getAreaCode());
        args.putString("areaName", getAreaName());
        args.putBoolean("security", true);
        host.dispatchPageAction(6100, false, false, args);
    }

}
