/*
 * Sends the register-confirm request for the current login state and closes the register activity
 * under the autoLogin setting. confirmRegister shows a loading state and sends the request with
 * retry. RegConfirmCallback wraps a RegisterConfirmListener, which dismisses the loading and
 * handles the outcome.
 */
package app.passport.mobile;

import android.app.Activity;

import java.util.Objects;

import agent.response.LoginState;
import app.account.flow.FingerprintManager2;
import app.account.flow.RegConfirmCallback;
import app.account.flow.SimpleCallback;
import app.passport.api.client.PassportApiFactory;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.passport.util.HttpRequest;
import passport.login.PassportConfig;
import app.util5.StringUtils;

public class RegisterConfirmHelper {
    public static final RegisterConfirmHelper INSTANCE = new RegisterConfirmHelper();

    public static void finishActivity(RegisterConfirmHelper registerConfirmHelper, Activity activity) {
        Objects.requireNonNull(registerConfirmHelper);
        // Closes the activity only when autoLogin is on. A null activity is ignored.
        if (activity != null && PassportConfig.INSTANCE.autoLogin) {
            activity.finish();
        }
    }

    public void confirmRegister(final BaseAccountActivity activity) {

        final LoginState loginState = LoginState.Holder.INSTANCE;
        PassportHelper.logPassport("RegisterLoginHelper--->", "confirm register");

        activity.showLoading(null, true);

        final String gRegToken = loginState.token;
        String _gToken = FingerprintManager2.getInstance().getUserToken();
        final FingerprintManager2 fpm = FingerprintManager2.getInstance();
        SimpleCallback listener = new RegisterConfirmListener(this, activity);
        Objects.requireNonNull(fpm);
        String securityPhone = loginState.securityPhone;
        // An empty security phone sends "preg". Otherwise the security phone itself is passed as
        // the register type.
        String registerType = StringUtils.isEmpty(securityPhone) ? "preg" : securityPhone;
        HttpRequest request = PassportApiFactory.getApi().userRegisterConfirm(1, "1.0", gRegToken, _gToken);
        // The listener is attached before sending, so the response is routed through
        // RegConfirmCallback to RegisterConfirmListener.
        request.listener = new RegConfirmCallback(fpm, listener, registerType);
        PassportHelper.getHttpProxy().sendRequestWithRetry(request, null);


    }
}
