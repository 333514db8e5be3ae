/*
 * Handles the server reply to the phone-account login that LoginController starts for auth type 9
 * once the fingerprint retry count is exactly 4. A successful reply resets that count and goes
 * back to the same PhoneManager that sent the request. PhoneManager's callback then decides the
 * outcome: completion toasts the selected account's name and finishes the host activity, failure
 * shows a dialog, and cancellation shows a network-failure toast. The handlers check that the view
 * is still attached before touching it.
 */
package app.login.control;

import com.iqiyi.beat.R;

import agent.response.LoginState;
import app.account.flow.FingerprintManager2;
import app.account.flow.SimpleCallback;
import d.a.k.phone.PhoneManager;
import d.a.k.phone.PhoneInfo.PhoneAccount;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;

public class AccountLoginCallback implements ResponseListener<String> {

    public final LoginController controller;
    public final PhoneManager phoneManager;

    public AccountLoginCallback(LoginController controller, PhoneManager phoneManager) {
        this.controller = controller;
        this.phoneManager = phoneManager;
    }

    @Override
    public void onFailed(Object error) {
        // A non-null error is treated as a server message string and goes through handleError,
        // which toasts it and finishes the page. A null error only gets the generic
        // network-failure toast.
        if (error != null) {
            if (!LoginController.isViewAttached(controller)) {
                return;
            }
            controller.view.dismissLoading();
            // sendMessage does nothing when the view has no countdown handler.
            LoginController.sendMessage(controller, 2);
            controller.handleError((String) error, null);
        } else {
            controller.view.dismissLoading();
            LoginController.showToast(controller, R.string.psdk_tips_network_fail_and_try);
        }
    }

    @Override
    public void onSuccess(String data) {
        if (!LoginController.isViewAttached(controller)) {
            return;
        }
        // Resets the shared counter that LoginController compares with 4. After this, the next
        // auth type 9 request sends a verify code instead of logging in with the account token.
        FingerprintManager2.getInstance().retryCount = 0;
        phoneManager.handleError(data, new SimpleCallback() {
            @Override
            public void onComplete() {
                if (!LoginController.isViewAttached(controller)) {
                    return;
                }
                controller.view.dismissLoading();

                // The name comes from the shared LoginState, not from the reply. When no account
                // is selected, an empty string fills the format slot.
                PhoneAccount qrInfo = LoginState.getInstance().selectedAccount;
                String success =
                        String.format(controller.getActivity().getString(R.string.psdk_use_account_login),
                                qrInfo != null ? qrInfo.name : "");
                PassportUtils.showToastText(controller.getActivity(), success);
                LoginController.finishActivity(controller);
            }

            @Override
            public void onFailure(String code, String message) {
                if (!LoginController.isViewAttached(controller)) {
                    return;
                }
                controller.view.dismissLoading();
                LoginController.sendMessage(controller, 2);
                controller.showDialog(message, code);
            }

            @Override
            public void onCancel() {
                if (!LoginController.isViewAttached(controller)) {
                    return;
                }
                controller.view.dismissLoading();
                LoginController.showToast(controller, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }
}
