/*
 * Completes the phone bind that LoginController starts for auth type 3. On success it records the
 * entry label, sets the social login type to 0, sends handler message 2 and lets
 * navigateAfterLogin pick the next page. Failure reports the error code and closes the page
 * through handleError. Cancellation is logged as a timeout and shown in a dialog whose OK button
 * finishes the page.
 */
package app.login.control;

import com.iqiyi.beat.R;

import app.account.flow.SimpleCallback;
import app.lite.ui.PassportUtils;
import zalvofen.client.UserSession;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;

public class LoginByPhoneCallback implements SimpleCallback {
    public final LoginController controller;

    public LoginByPhoneCallback(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onComplete() {
        if (!LoginController.isViewAttached(controller)) {
            return;
        }
        // The login record is written before navigating, while the view is known to be attached.
        LoginRecordStore.record("LoginByPhoneUI");
        UserSession.setSnsLoginType(0);
        controller.view.dismissLoading();
        LoginController.sendMessage(controller, 2);
        LoginController.navigateAfterLogin(controller);
        PassportStatistics.sendAltActPingback("xsb_dlcg");
    }

    @Override
    public void onFailure(String oldCode, String msg) {
        if (!LoginController.isViewAttached(controller)) {
            return;
        }
        controller.view.dismissLoading();
        LoginController.sendMessage(controller, 2);
        // The code is reported here without a suffix. handleError reports it again with "1/1" when
        // it is non-empty.
        PassportUtils.reportPsprtStat(controller.getBizId(), oldCode);
        controller.handleError(msg, oldCode);
    }

    @Override
    public void onCancel() {
        if (!LoginController.isViewAttached(controller)) {
            return;
        }
        controller.view.dismissLoading();
        LoginController.sendMessage(controller, 2);
        PassportStatistics.sendPassportPingback("psprt_timeout", controller.getBizId());
        controller.showDialog(controller.getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
    }
}
