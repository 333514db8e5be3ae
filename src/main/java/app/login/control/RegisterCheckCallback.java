/*
 * Receives the result of checking whether a phone number is registered, for a LoginController.
 * onFlag logs a pingback when vcode action 1 meets an unregistered number, then logs in with the
 * returned token through PassportHelper.loginInternal and chains to LoginSuccessCallback. Codes
 * P00180 and P00182 show an alert and finish the page. Other codes first go to
 * PrimaryDeviceHandler and reach handleError only if that handler declines them.
 */
package app.login.control;

import com.iqiyi.beat.R;

import app.account.flow.StateCallback;
import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import ui.primarydevice.PrimaryDeviceHandler;

public class RegisterCheckCallback implements StateCallback {

    public final LoginController presenter;
    /**
     * Read only to compute, through StringUtils.isOverseaMode, the flag passed to
     * LoginSuccessCallback.
     */
    public final String phoneNumber;

    public RegisterCheckCallback(LoginController presenter, String phoneNumber) {
        this.presenter = presenter;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onFlag(String token, boolean exists) {
        if (!LoginController.isViewAttached(presenter))
            return;
        if (presenter.getVcodeAction() == 1 && !exists) {
            PassportStatistics.sendAltActPingback("ar_alreadyreg");
        }
        // The second LoginSuccessCallback argument is true when the number is not in oversea mode,
        // and the third passes on the registration flag. This handler does not dismiss loading
        // itself.
        PassportHelper.loginInternal(token, false, "", exists, new LoginSuccessCallback(presenter, !StringUtils.isOverseaMode(phoneNumber), exists));

    }

    @Override
    public void onFailure(final String code, final String message) {
        if (!LoginController.isViewAttached(presenter))
            return;

        presenter.view.dismissLoading();
        LoginController.sendMessage(presenter, 2);
        if ("P00180".equals(code) || "P00182".equals(code)) {
            PassportHelper.showLoginErrorAlert(presenter.getActivity(), message, null);
            presenter.view.finishPage();
        } else {
            PrimaryDeviceHandler handler = new PrimaryDeviceHandler(presenter.view.getHostActivity());
            // A true result means the handler took the code, so the page is finished. Otherwise
            // only the message reaches handleError.
            if (handler.handleCodeWithListener(code, message, null)) {
                presenter.view.finishPage();
            } else {
                presenter.handleError(message, null);
            }
        }
    }

    @Override
    public void onCancel() {
        if (!LoginController.isViewAttached(presenter)) return;
        presenter.view.dismissLoading();
        LoginController.sendMessage(presenter, 2);
        PassportStatistics.sendPassportPingback("psprt_timeout", presenter.getBizId());
        // Cancellation is logged as a timeout and reported through handleError with the
        // network-failure text.
        presenter.handleError(presenter.getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
    }
}
