/*
 * Finishes an SMS login or registration started by requestVerifyCode types 1, 4 and 5. After
 * confirming the view is attached, it sends pingbacks keyed by the vcode action and stores the
 * encrypted phone and area code for the logged-in user. It then either follows the set-password
 * registration branch or shows the login toast and calls view.onLoginFinish. vipSuccess only adds
 * one pingback, while setPwdFlow marks the user as newly registered and selects the registration
 * branch. Failure and cancellation dismiss loading, send handler message 2 and show a dialog whose
 * OK button finishes the page.
 */
package app.login.control;

import com.iqiyi.beat.R;

import app.account.flow.SimpleCallback;
import app.account.phone.PhoneAccountProvider;
import app.account.phone.PhoneAccountApi;
import app.lite.ui.base.FragmentStackActivity;
import app.authcheck.PassportHelper;
import app.message.delivery.PingbackManager;
import passport.crypto.CryptoUtils;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.lite.ui.PassportUtils;

public class LoginSuccessCallback implements SimpleCallback {
    public final LoginController controller;
    public final boolean vipSuccess;
    public final boolean setPwdFlow;

    public LoginSuccessCallback(LoginController controller, boolean vipSuccess, boolean setPwdFlow) {
        this.controller = controller;
        this.vipSuccess = vipSuccess;
        this.setPwdFlow = setPwdFlow;
    }

    @Override
    public void onComplete() {
        if (!LoginController.isViewAttached(controller)) {
            return;
        }
        if (vipSuccess) {
            PassportStatistics.sendAltActPingback("viplgctrl_upsmssuc");
        }
        // Called on every success with setPwdFlow, so false is written as well as true.
        PassportHelper.setNewRegUser(setPwdFlow);
        // Actions 4 and 5 record the SMS entry label and send a pingback. Action 1 records the
        // label only.
        if (controller.getVcodeAction() == 4 ||
                controller.getVcodeAction() == 5) {
            LoginRecordStore.record("LoginBySMSUI");
            PassportStatistics.sendAltActPingback("mbasmslgnok");
        }
        if (controller.getVcodeAction() == 1) {
            LoginRecordStore.record("LoginBySMSUI");
        }
        if (!LoginController.isViewAttached(controller)) {
            return;
        }
        controller.view.dismissLoading();
        // Saving happens only when logged in, and each value only when both it and the user id are
        // non-empty. The phone is stored encrypted in a preference file named for that user, and
        // the area code is stored through saveUserArea.
        if (PassportHelper.isLoggedIn()) {
            String userId = PassportHelper.getUserInfo().getLoginResponse().getUserId();
            if (StringUtils.isNotEmpty(controller.getPhoneNumber()) && !PingbackManager.isEmptyOrNull(userId)) {
                PassportHelper.saveString("SUCCESS_LOGIN_USER_PHONE", CryptoUtils.encryptPhone(controller.getPhoneNumber()), PassportHelper.getSpNameForUser(userId));
            }

            if (StringUtils.isNotEmpty(controller.getAreaCode()) && !PingbackManager.isEmptyOrNull(userId)){
                PassportHelper.saveUserArea(userId, controller.getAreaCode());
            }
        }

        boolean isAccountBound = false;
        // Only action 1 together with setPwdFlow takes the registration branch. If the API reports
        // the phone bound, onAccountChanged receives the activity. If the API is missing or
        // reports unbound, the keyboard is hidden and the activity finishes. Any other
        // combination, for example action 4 with setPwdFlow true, shows the login-success toast
        // and leaves finishing to the view.
        if (controller.getVcodeAction() == 1 && setPwdFlow) {
            PassportStatistics.sendAltActPingback("set_pwd");
            LoginController.showToast(controller, R.string.psdk_phone_my_account_reg_success);
            PhoneAccountApi phoneAccountApi = PhoneAccountProvider.api;
            if (phoneAccountApi != null) {
                isAccountBound = phoneAccountApi.isPhoneBound();
            }
            if (isAccountBound) {
                FragmentStackActivity activity = controller.getActivity();
                PhoneAccountApi phoneAccountApiInstance = PhoneAccountProvider.api;
                if (phoneAccountApiInstance != null) {
                    phoneAccountApiInstance.onAccountChanged(activity);
                }
            } else {
                PassportHelper.hideKeyboard(controller.getActivity());
                LoginController.finishActivity(controller);
            }
        } else {
            LoginController.showToast(controller, R.string.psdk_login_success);
            PassportHelper.hideKeyboard(controller.getActivity());
            controller.view.onLoginFinish();
        }
    }

    @Override
    public void onFailure(String oldCode, String message) {
        if (!LoginController.isViewAttached(controller)) {
            return;
        }
        controller.view.dismissLoading();
        LoginController.sendMessage(controller, 2);
        // The code is reported once here, and again with "1/1" if the user taps OK in showDialog.
        PassportUtils.reportPsprtStat(controller.getBizId(), oldCode);
        controller.showDialog(message, oldCode);
    }

    @Override
    public void onCancel() {
        if (!LoginController.isViewAttached(controller)) {
            return;
        }
        controller.view.dismissLoading();
        LoginController.sendMessage(controller, 2);
        PassportStatistics.sendPassportPingback("psprt_timeout", controller.getBizId());
        // The dialog uses the network-failure text; the timeout pingback above carries the
        // business id.
        controller.showDialog(controller.getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
    }
}
