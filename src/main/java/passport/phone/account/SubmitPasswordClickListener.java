/*
 * Validates the typed password and starts the matching request for SetPasswordUI. Empty input, and
 * input shorter than 8 characters, is rejected with a pingback and a message. After that, any
 * non-null message from validatePassword is shown as an error. A password that passes goes to
 * changePassword with a PhoneRequestCallback when actionType is 1, and to submitBind otherwise.
 */
package passport.phone.account;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.beat.R;

import app.account.flow.FingerprintManager2;
import app.lite.ui.PassportUtils;
import app.account.phone.LoginNavigator;
import passport.pingback.PassportStatistics;

public class SubmitPasswordClickListener implements View.OnClickListener {
    public final SetPasswordUI host;

    @Override
    public void onClick(View view) {
        // Stored on the page before validation, because submitBind reads the password from
        // host.password.
        host.password = host.passwordInput.getText().toString();
        if (!TextUtils.isEmpty(host.password)) {
            // Together with the watcher's 20-character limit, accepted lengths are 8 to 20; for
            // example, 7 characters only shows the length toast.
            if (host.password.length() < 8) {
                PassportStatistics.sendPassportPingback("psprt_mimachangduyingweibadaoershigezifu", host.getStatName());
                PassportUtils.showToastText(host.host, host.getString(R.string.psdk_modify_pwd_apply_pwd_length));
                return;
            }

            String msg = host.validatePassword(host.password);
            if (msg != null) {
                LoginNavigator.showErrorDialog(host.host, msg, null, "", null);
                return;
            }

            if (host.actionType == 1) {
                host.host.showLoading(host.host.getString(R.string.psdk_loading_wait), true);
                // Cleared so that a P00183 from an earlier bind does not affect back handling
                // after this request.
                host.bindRestricted = false;
                FingerprintManager2.getInstance().changePassword(host.password, false,
                        new PhoneRequestCallback(host));
            } else {
                host.submitBind();
            }
        } else {
            PassportStatistics.sendPassportPingback("psprt_mimachangduyingweibadaoershigezifu", host.getStatName());
            LoginNavigator.showErrorDialog(host.host, host.host.getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short), null, "", null);
        }
    }

    public SubmitPasswordClickListener(SetPasswordUI host) {
        this.host = host;
    }
}
