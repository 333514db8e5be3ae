/*
 * Coordinates the phone verify, bind, change-phone and SMS-login steps of the account pages. Each
 * input (phone, area code, auth code, vcode action, inspect flag) is read from the LoginView at
 * the moment of use rather than stored. requestVerifyCode dispatches an auth type to a navigator
 * page, a PhoneAccountApi call, a fingerprint bind or a code check. The callback classes in this
 * package report back through the static helpers here. sendVerifyCode passes its success into
 * handleAction, which uses the view's vcode action to choose the follow-up page or bind. After
 * release the view is null, so isViewAttached is false and pending callbacks return early.
 */
package app.login.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.beat.R;

import agent.response.LoginState;
import app.account.flow.FingerprintManager2;
import app.account.flow.SimpleCallback;
import app.account.phone.PhoneAccountProvider;
import app.account.phone.LoginNavigator;
import app.account.phone.PhoneAccountApi;
import d.a.p.verify.AccountVerifier;
import d.a.k.phone.PhoneManager;
import app.lite.ui.base.FragmentStackActivity;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.ui.page.PhoneAccountPage;
import zalvofen.client.UserSession;
import passport.lite.ui.CountdownHandler;
import passport.login.LoginManager;
import passport.module.PassportApiHelper;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

public class LoginController {

    /**
     * The only state. release nulls it, and every getter except getVcodeAction dereferences it
     * directly, so the callbacks test isViewAttached before calling them.
     */
    public LoginView view;

    public LoginController(LoginView view) {
        this.view = view;
    }

    /**
     * After this, getVcodeAction returns 0 and isViewAttached returns false, without calling the
     * view.
     */
    public void release() {
        if (view != null) {
            view = null;
        }
    }

    /**
     * Chooses the next step after a code is verified. sendVerifyCode calls it with the view's
     * vcode action. The keyboard is hidden first for every action. Any action without a case,
     * including 0 from a released view, binds the phone.
     */
    public void handleAction(int action) {
        PassportHelper.hideKeyboard(getActivity());
        switch (action) {
            case 2:
            case 7: {
                // In inspect mode, actions 2 and 7 either open the change-phone flow through
                // LoginNavigator when the view allows phone verification, or stay in-page. Outside
                // inspect mode they bind the phone directly.
                if (isInspectFlag()) {
                    if (view.isPhoneVerifyAllowed()) {
                        LoginNavigator.openChangePhone(getActivity(),
                                getHiddenPhoneNum(),
                                getPhoneNumber(),
                                getAreaCode(),
                                getVcodeAction(),
                                false,
                                getBizId());
                    } else {
                        view.dismissLoading();
                        // The page is chosen from the view's current vcode action, not from the
                        // action argument. Both pages receive the inspect flag set to true.
                        if (getVcodeAction() == 7) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("KEY_INSPECT_FLAG", true);
                            bundle.putInt("page_action_vcode", 7);
                            // change phone page
                            getActivity().popToFragment(26, false, bundle);

                        } else if (getVcodeAction() == 2) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("page_action_vcode", 2);
                            bundle.putBoolean("KEY_INSPECT_FLAG", true);
                            // bind phone number page
                            getActivity().showFragmentWithData(19, bundle);
                        }
                    }
                } else {
                    bindPhone(false);
                }
                break;
            }
            case 9:
                // Each branch creates its own AccountVerifier. The inspect path also passes that
                // same instance to SecondInspectCallback.
                if (isInspectFlag()) {
                    AccountVerifier verifier = new AccountVerifier();
                    verifier.verifyPhoneWithCode(getAreaCode(), getPhoneNumber(), new SecondInspectCallback(this, verifier));
                } else {
                    AccountVerifier accountVerifier = new AccountVerifier();
                    accountVerifier.dispatchVerify(getActivity(), getAreaCode(), getPhoneNumber(), "", getAuthCode());
                }
                break;
            case 8:
            case 11: {
                view.dismissLoading();
                Bundle bundle = new Bundle();
                bundle.putInt("page_action_vcode", getVcodeAction());
                bundle.putString("phoneNumber", getPhoneNumber());
                bundle.putString("areaCode", getAreaCode());
                // Actions 8 and 11 pop to fragment 35 with the phone and area code. The inspect
                // flag is added only when true; otherwise LoginState's logging-in flag is set to
                // false before the pop.
                if (isInspectFlag()) {
                    bundle.putBoolean("KEY_INSPECT_FLAG", true);
                } else
                    LoginState.getInstance().setLoggingIn(false);
                // modify password apply page
                getActivity().popToFragment(35, true, bundle);
                break;
            }
            case 12: {
                view.dismissLoading();
                Bundle bundle = new Bundle();
                // Unlike the other branches, this one always writes the inspect flag, true or
                // false, and passes the hidden phone number.
                bundle.putBoolean("KEY_INSPECT_FLAG", isInspectFlag());
                bundle.putBoolean("isMdeviceChangePhone", false);
                bundle.putString("psdk_hidden_phoneNum", getHiddenPhoneNum());
                // change phone page
                getActivity().popToFragment(26, false, bundle);
                break;
            }
            case 6:
                // Inspect mode opens bind verification with the session email added. Otherwise it
                // falls back to bindPhone like the default case.
                if (isInspectFlag()) {
                    LoginNavigator.openBindVerify(getActivity(), getHiddenPhoneNum(), getVcodeAction(), getPhoneNumber(),
                            getAreaCode(), UserSession.getUserEmail(), false, getBizId());
                } else {
                    bindPhone(false);
                }
                break;

            default: {
                bindPhone(false);
                break;
            }
        }
    }

    /**
     * Dispatches on authType. The code argument is used only by types 1, 4 and 5, and authInfo
     * only by the navigator cases and type 22. The PhoneAccountApi branches skip the call when
     * PhoneAccountProvider.api is null.
     */
    public void requestVerifyCode(int authType, String authInfo, String code) {
        LoginState loginState = LoginState.getInstance();
        switch (authType) {
            case 141:
                LoginNavigator.openNewDevicePage(getActivity(), authInfo, getPingbackInfo(), getHandler());
                break;

            case 13:
                // Type 13 picks the V2 device-verify page when LoginState's useDeviceVerifyV2 is
                // set.
                if (loginState.useDeviceVerifyV2) {
                    LoginNavigator.openDeviceVerifyPageV2(getActivity(), authInfo, getPingbackInfo(), getHandler());
                } else {
                    LoginNavigator.openDeviceVerifyPage(getActivity(), authInfo, getPingbackInfo(), getHandler());
                }
                break;

            case 130:
                LoginNavigator.openSecurityPage(getActivity(), authInfo, getPingbackInfo(), getHandler());
                break;

            case 131:
                LoginNavigator.openAccountPage(getActivity(), authInfo, getPingbackInfo(), getHandler());
                break;

            case 22: {
                PhoneAccountApi phoneAccountApi = PhoneAccountProvider.api;
                if (phoneAccountApi != null) {
                    phoneAccountApi.handleAuthResult(
                            getActivity(),
                            view.getVerifyCode(),
                            authInfo,
                            getAreaCode(),
                            getPhoneNumber());
                }
                break;
            }

            case 23: {
                PhoneAccountApi phoneAccountApi = PhoneAccountProvider.api;
                if (phoneAccountApi != null) {
                    phoneAccountApi.requestLogin(
                            getAuthCode(),
                            getAreaCode(),
                            getPhoneNumber(),
                            new PhoneVerifyCallback(this));
                }
                break;
            }

            case 18:
            case 19:
            case 20:
            case 21: {
                // Loading is shown before the request; BindResultCallback dismisses it on either
                // outcome.
                getActivity().showLoading("", true);
                PhoneAccountApi phoneAccountApi = PhoneAccountProvider.api;
                if (phoneAccountApi != null) {
                    phoneAccountApi.requestSmsCode(
                            authType,
                            getAuthCode(),
                            getAreaCode(),
                            getPhoneNumber(),
                            new BindResultCallback(this, authType));
                }
                break;
            }

            // Types 6 and 7 call the API only outside inspect mode. In inspect mode they go
            // through sendVerifyCode, whose success then runs handleAction with the view's action.
            case 6:
                if (!isInspectFlag()) {
                    PhoneAccountApi phoneAccountApi = PhoneAccountProvider.api;
                    if (phoneAccountApi != null) {
                        phoneAccountApi.fetchPhoneInfo(
                                getAuthCode(),
                                getAreaCode(),
                                getPhoneNumber(),
                                new VerifyRequestCallback(this));
                    }
                } else {
                    sendVerifyCode();
                }
                break;

            case 7:
                if (!isInspectFlag()) {
                    boolean agreementChecked = view.isAgreementChecked();
                    PhoneAccountApi phoneAccountApi = PhoneAccountProvider.api;
                    if (phoneAccountApi != null) {
                        phoneAccountApi.verifyPhone(
                                agreementChecked,
                                getAuthCode(),
                                getAreaCode(),
                                getPhoneNumber(),
                                new ChangePhoneActionCallback(this));
                    }
                } else {
                    sendVerifyCode();
                }
                break;

            case 9:
                // Logs in with the selected account's token only when the retry count equals 4,
                // which AccountLoginCallback resets to 0 on success. Any other count, such as 3 or
                // 5, sends the verify code. This branch requires LoginState to hold a selected
                // account.
                if (FingerprintManager2.getInstance().retryCount == 4) {
                    PhoneManager phoneManager = new PhoneManager();
                    phoneManager.loginWithPhone(loginState.selectedAccount.token,
                            getAuthCode(), getAreaCode(), getPhoneNumber(), new AccountLoginCallback(this, phoneManager));
                } else {
                    sendVerifyCode();
                }
                break;

            case 3:
                // Sends the pingback before binding with confirm false; LoginByPhoneCallback
                // handles the outcome.
                PassportStatistics.sendPassportPingback("xsb_sryzm_wcbd", "xsb_sryzm");
                FingerprintManager2.getInstance().bindPhone(false, getAreaCode(),
                        getPhoneNumber(), getAuthCode(), "", new LoginByPhoneCallback(this));
                break;

            case 14:
                LoginNavigator.openVerifyCodePage(getActivity(), FingerprintManager2.getInstance().fidoSession, authInfo, getPingbackInfo(), getHandler());
                break;

            case 1:
            case 4:
            case 5:
                // The source type comes from the view's vcode action, not from authType.
                // RegisterCheckCallback also receives the code.
                showLoading(R.string.psdk_loading_wait);
                LoginManager.getInstance().smsLoginOrRegister2(PassportHelper.getSourceType(getVcodeAction()), getAreaCode(),
                        getPhoneNumber(), getAuthCode(), code, new RegisterCheckCallback(this, code));
                break;

            default:
                // Unlisted types, for example 2 or 8, only check the entered code.
                sendVerifyCode();
        }
    }

    /**
     * Handles only request code 1. With RESULT_OK, the "token" extra (null when no intent came
     * back) is used to set the new phone number with source type 7. Any other result for request 1
     * returns to fragment 14 with the failure toast. Other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String bindToken = data != null ? data.getStringExtra("token") : null;
            showLoading(R.string.psdk_loading_wait);

            FingerprintManager2.getInstance().setPhoneNumber(bindToken, "", getPhoneNumber(), getAreaCode(), "",
                    PassportHelper.getSourceType(7), new ChangePhoneResultCallback(this));
        } else if (requestCode == 1) {
            // logged-in home page
            getActivity().showFragment(14);
            showToast(this, R.string.psdk_account_changephone_setfail);
        }
    }

    /**
     * An empty or null message skips the toast, and an empty or null code skips the report. The
     * page is finished in every case, so the view must still be set.
     */
    public void handleError(String msg, String code) {
        if (!StringUtils.isEmpty(msg)) {
            PassportUtils.showToastText(PassportHelper.getAppContext(), msg);
        }
        if (!StringUtils.isEmpty(code)) {
            PassportUtils.reportPsprtStat(getBizId(), code, "1/1");
        }
        view.finishPage();
    }

    /**
     * Checks the entered code and shows loading first; every handler dismisses it. Inspect mode
     * sends only the auth code to verifyCenter. Otherwise verifySmsCode2 also sends the area code,
     * the phone number and the source type derived from the vcode action.
     */
    public final void sendVerifyCode() {
        SimpleCallback callback = new SimpleCallback() {
            @Override
            public void onComplete() {
                if (!LoginController.isViewAttached(LoginController.this)) {
                    return;
                }
                view.dismissLoading();
                LoginController.sendMessage(LoginController.this, 2);
                PassportUtils.showToastResId(PassportHelper.getAppContext(), R.string.psdk_phone_my_account_vcode_success);
                // Success chains into the next step chosen by the view's current vcode action.
                handleAction(getVcodeAction());
            }

            @Override
            public void onFailure(String oldCode, String message) {
                if (!LoginController.isViewAttached(LoginController.this)) {
                    return;
                }
                view.dismissLoading();
                PassportUtils.reportPsprtStat(getBizId(), oldCode);
                LoginController.sendMessage(LoginController.this, 2);
                // Failure reports the code here and again with "1/1" if the user taps OK.
                showDialog(message, oldCode);
            }

            @Override
            public void onCancel() {
                if (!LoginController.isViewAttached(LoginController.this)) {
                    return;
                }
                view.dismissLoading();
                PassportStatistics.sendPassportPingback("psprt_timeout", getBizId());
                LoginController.sendMessage(LoginController.this, 2);
                // Cancellation finishes the page immediately through handleError instead of
                // waiting for a dialog.
                handleError(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
            }
        };
        getActivity().showLoading(null, true);
        if (isInspectFlag()) {
            PassportApiHelper.verifyCenter(getAuthCode(), callback);
        } else {
            LoginManager.getInstance().verifySmsCode2(getAreaCode(), getAuthCode(), getPhoneNumber(),
                    PassportHelper.getSourceType(getVcodeAction()), callback);
        }
    }

    /**
     * The code is captured for the click. When OK is tapped, a non-null code is reported with
     * "1/1" and the page finishes.
     */
    public void showDialog(String message, final String code) {
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code != null) {
                    PassportUtils.reportPsprtStat(getBizId(), code, "1/1");
                }
                view.finishPage();
            }
        };
        LoginNavigator.showConfirmDialog(getActivity(), message, getActivity().getString(R.string.psdk_btn_OK), listener);
    }

    /**
     * Passes confirm straight to FingerprintManager2; every call in this class passes false. Each
     * handler hides the keyboard and dismisses loading.
     */
    public final void bindPhone(boolean confirm) {
        FingerprintManager2.getInstance().bindPhone(confirm, getAreaCode(),
                getPhoneNumber(), getAuthCode(), "", new SimpleCallback() {
                    @Override
                    public void onComplete() {
                        if (!LoginController.isViewAttached(LoginController.this)) {
                            return;
                        }
                        view.dismissLoading();
                        PassportHelper.hideKeyboard(getActivity());
                        showToast(LoginController.this, R.string.psdk_phone_my_account_bind_success);
                        navigateAfterLogin(LoginController.this);
                    }

                    @Override
                    public void onFailure(String oldCode, String message) {
                        if (!LoginController.isViewAttached(LoginController.this)) {
                            return;
                        }
                        view.dismissLoading();
                        PassportUtils.reportPsprtStat(getBizId(), oldCode);
                        PassportHelper.hideKeyboard(getActivity());
                        LoginController.sendMessage(LoginController.this, 2);
                        // This one code goes to showLoginErrorAlert without a listener, so the
                        // finish-on-OK listener from showDialog is not attached. Every other code
                        // uses showDialog.
                        if ("P00183".equals(oldCode)) {
                            PassportHelper.showLoginErrorAlert(getActivity(), message, null);
                        } else {
                            showDialog(message, oldCode);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (!LoginController.isViewAttached(LoginController.this)) {
                            return;
                        }
                        view.dismissLoading();
                        PassportHelper.hideKeyboard(getActivity());
                        LoginController.sendMessage(LoginController.this, 2);
                        PassportStatistics.sendPassportPingback("psprt_timeout", getBizId());
                        showDialog(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
                    }
                });
    }

    /**
     * Does nothing when the host activity is null. Otherwise the text is resolved from the
     * activity's resources.
     */
    public final void showLoading(int messageRes) {
        if (getActivity() == null) {
            return;
        }
        view.showLoadingText(getActivity().getString(messageRes));
    }

    public final FragmentStackActivity getActivity() {
        return view.getHostActivity();
    }

    public final String getAreaCode() {
        return view.getAreaCode();
    }

    public final String getAuthCode() {
        return view.getAuthCode();
    }

    public final PhoneAccountPage getPingbackInfo() {
        return view.getPingbackInfo();
    }

    public final CountdownHandler getHandler() {
        return view.getHandler();
    }

    /**
     * The one getter that tolerates a released view. It returns 0, which none of the action
     * comparisons in this package match, so handleAction falls to bindPhone.
     */
    public final int getVcodeAction() {
        if (view == null) {
            return 0;
        } else {
            return view.getVcodeAction();
        }
    }

    public final String getPhoneNumber() {
        return view.getPhoneNumber();
    }

    public final String getBizId() {
        return view.getBizId();
    }

    public final String getHiddenPhoneNum() {
        return view.getHiddenPhoneNum();
    }

    public final boolean isInspectFlag() {
        return view.isInspectFlag();
    }

    /**
     * Falls back to the application context when the view has no host activity, but still requires
     * a non-null view.
     */
    public static void showToast(LoginController controller, int messageRes) {
        PassportUtils.showToastResId(controller.view.getHostActivity() != null ? controller.view.getHostActivity() : PassportHelper.getAppContext(), messageRes);
    }

    public static void finishActivity(LoginController controller) {
        if (controller.getActivity() != null) {
            controller.getActivity().finish();
        }
    }

    /**
     * Does nothing when the view has no countdown handler. The callbacks send message 2 here on
     * their completion and failure paths.
     */
    public static void sendMessage(LoginController controller, int message) {
        if (controller.getHandler() != null) {
            controller.getHandler().sendEmptyMessage(message);
        }
    }

    /**
     * The null test comes first, so after release this returns false without calling isActive.
     * Every callback in this package checks it before using the view.
     */
    public static boolean isViewAttached(LoginController controller) {
        return controller.view != null && controller.view.isActive();
    }

    /**
     * Login status 2 takes priority over auth type -2. For example, status 2 with auth type -2
     * still shows fragment 22. Any other combination just finishes the activity. The keyboard is
     * hidden before any navigation.
     */
    public static void navigateAfterLogin(LoginController controller) {
        FragmentStackActivity activity = controller.getActivity();
        PassportHelper.hideKeyboard(activity);
        LoginState loginState = LoginState.getInstance();
        if (loginState.getStatus() == 2) {
            // edit personal info page
            activity.showFragment(22);
        } else if (loginState.getAuthType() == -2) {
            // logged-in home page
            activity.popToFragment(14, true, null);
        } else {
            activity.finish();
        }
    }

}
