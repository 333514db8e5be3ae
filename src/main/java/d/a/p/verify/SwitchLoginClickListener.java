/*
 * Handles clicks on the choice dialog's login-bound button by sending switch_login.action for the
 * phone and code captured when dispatchVerify built the dialog. It shows a loading message and
 * always sends the configured user id, adding the auth cookie only when logged in. The code goes
 * through encodeParam. The legacy flag picks switchLogin, which omits the secret, over
 * switchLoginNew, and the result goes to a LoginCallback built from the verifier and activity.
 */
package d.a.p.verify;

import passport.login.PassportConfig;
import android.view.View;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.iface.IPassportApi;

import app.passport.api.client.PassportApiFactory;
import zalvofen.client.UserSession;
import passport.pingback.PingbackState;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.account.flow.FingerprintManager2;
import agent.response.LoginState;
import app.authcheck.PassportHelper;
import app.lite.ui.base.BaseAccountActivity;

public class SwitchLoginClickListener implements View.OnClickListener {
    public final AccountVerifier host;
    public final BaseAccountActivity activity;
    public final String phone;
    public final String verifyCode;
    public final String secret;
    public final String token;
    public final boolean useLegacy;

    public SwitchLoginClickListener(AccountVerifier verifier, BaseAccountActivity activity, String phone, String verifyCode, String secret, String token, boolean useLegacy) {
        this.host = verifier;
        this.activity = activity;
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.secret = secret;
        this.token = token;
        this.useLegacy = useLegacy;
    }

    @Override
    public void onClick(View v) {
        AccountVerifier verifier = this.host;
        BaseAccountActivity activity = this.activity;
        String token = this.token;
        String phone = this.phone;
        String verifyCode = this.verifyCode;
        String secret = this.secret;
        boolean useLegacy = this.useLegacy;

        activity.showLoading(activity.getString(R.string.psdk_loading_wait), true);
        FingerprintManager2 fingerprintManager2 = FingerprintManager2.getInstance();
        LoginCallback f2 = new LoginCallback(verifier, activity);
        String authCookie;
        if (PassportHelper.isLoggedIn()) {
            authCookie = UserSession.getAuthCookie();
        } else {
            authCookie = "";
        }
        String securityPhone = LoginState.Holder.INSTANCE.securityPhone;
        // The switch_login.action pingback begins, keyed by the security phone from LoginState,
        // before the request is executed.
        PingbackState.instance.beginRequest(securityPhone, "switch_login.action");
        PassportStatistics.sendVerifyBeginPingback("");
        String userId = PassportConfig.Holder.INSTANCE.userId;
        String encodedCode = StringUtils.encodeParam(verifyCode);
        IPassportApi api = PassportApiFactory.getApi();
        String envInfo = StringUtils.getEnvInfo("");
        // false is passed as the third argument, as in the verify-account flow and unlike
        // bindAccount.
        fingerprintManager2.executeLoginRequest(useLegacy ? api.switchLogin(userId, 1, phone, encodedCode, token, envInfo, 26, authCookie)
                        : api.switchLoginNew(userId, 1, phone, encodedCode, secret, token, envInfo, 26, authCookie),
                "switch_login.action", false, f2);
    }
}
