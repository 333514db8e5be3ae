/*
 * Checks the typed password when submit is clicked. If it passes, the listener shows a cancellable
 * loading indicator and starts the password change through FingerprintManager2, which hands the
 * result to SetPwdResultCallback.
 */
package d.a.p.verify;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.beat.R;

import app.lite.ui.PassportUtils;
import app.account.flow.FingerprintManager2;
import passport.pingback.PassportStatistics;
import app.account.phone.LoginNavigator;

public class SetPwdSubmitListener implements View.OnClickListener {
    public final SetPasswordFragment fragment;

    @Override
    public void onClick(View v) {
        // The text is stored in the fragment before any check, so password holds the latest
        // attempt even when validation fails.
        fragment.password = fragment.passwordInput.getText().toString();
        if (!TextUtils.isEmpty(fragment.password)) {
            // Length is checked before validatePassword, so a seven-character entry gets the
            // length toast and never reaches the fragment's validation.
            if (fragment.password.length() < 8) {
                PassportStatistics.sendPassportPingback("psprt_mimachangduyingweibadaoershigezifu", fragment.getStatName());
                PassportUtils.showToastText(fragment.host,fragment.getString(R.string.psdk_modify_pwd_apply_pwd_length));
                return;
            }
            String validatePassword = fragment.validatePassword(fragment.password);
            // A non-null result from validatePassword is the message to show in the error dialog;
            // null lets the submission go ahead.
            if (validatePassword != null) {
                LoginNavigator.showErrorDialog(fragment.host, validatePassword, null, "", null);
                return;
            }
            fragment.host.showLoading(fragment.host.getString(R.string.psdk_loading_wait), true);
            FingerprintManager2.getInstance().changePassword(fragment.password, true, new SetPwdResultCallback(fragment));
            return;
        }
        // An empty field ends up here and sends the same pingback as a short password, but shows
        // an error dialog instead of a toast.
        PassportStatistics.sendPassportPingback("psprt_mimachangduyingweibadaoershigezifu", fragment.getStatName());
        LoginNavigator.showErrorDialog(fragment.host, fragment.host.getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short), null, "", null);
    }

    public SetPwdSubmitListener(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

}
