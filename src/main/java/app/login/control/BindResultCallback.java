/*
 * Reports the result of the SMS-code request that LoginController issues for auth types 18 to 21,
 * keeping the type that started it. Success picks a bind or unbind toast from that type and
 * dispatches page action 6007 to the host activity. Failure shows either the server message or a
 * network-timeout dialog.
 */
package app.login.control;

import com.iqiyi.beat.R;

import app.passport.util.ResponseListener;
import passport.pingback.PassportStatistics;

public class BindResultCallback implements ResponseListener<Void> {
    public final LoginController controller;
    public final int bindType;

    public BindResultCallback(LoginController controller, int bindType) {
        this.controller = controller;
        this.bindType = bindType;
    }

    @Override
    public void onFailed(Object error) {
        if (!LoginController.isViewAttached(controller)) {
            return;
        }
        controller.view.dismissLoading();
        LoginController.sendMessage(controller, 2);
        // A String error is a server message. Anything else, including null, is logged as a
        // timeout with the business id.
        if (error instanceof String) {
            controller.handleError((String) error, null);
        } else {
            PassportStatistics.sendPassportPingback("psprt_timeout", controller.getBizId());
            controller.showDialog(controller.getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
        }
    }

    @Override
    public void onSuccess(Void result) {
        if (LoginController.isViewAttached(controller)) {
            controller.view.dismissLoading();
            int messageRes;
            // Types 18 and 19 show the bind-success text. Types 20 and 21, or any other value,
            // show unbind-success.
            if (bindType != 18 && bindType != 19) {
                messageRes = R.string.psdk_phone_my_account_unbind_success;
            } else {
                messageRes = R.string.psdk_phone_my_account_bind_success;
            }
            LoginController.showToast(controller, messageRes);
            controller.getActivity().dispatchPageAction(6007, true, true, null);
        }
    }
}
