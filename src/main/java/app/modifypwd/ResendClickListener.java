/*
 * Resends the modify-password email from the sent page. It sends a pingback, shows loading and
 * passes the address stored in FingerprintManager2.phoneNumber to the API with a
 * ResendEmailCallback.
 */
package app.modifypwd;

import android.view.View;

import com.iqiyi.beat.R;

import passport.pingback.PassportStatistics;
import passport.module.PassportApiHelper;
import app.account.flow.FingerprintManager2;
import app.lite.ui.base.FragmentStackActivity;

public class ResendClickListener implements View.OnClickListener {

    public final ModifyPwdSentPage page;

    public ResendClickListener(ModifyPwdSentPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        PassportStatistics.sendPassportPingback("iv_resent", "al_findpwd_input_verification");
        FragmentStackActivity host = page.host;
        host.showLoading(host.getString(R.string.psdk_loading_wait), true);
        // phoneNumber holds the email address that SendEmailCallback.onSuccess stored before the
        // sent page was shown.
        PassportApiHelper.sendModifyPwdEmail(FingerprintManager2.getInstance().phoneNumber, new ResendEmailCallback(page));
        // The countdown restarts right after the request starts, not when its response arrives.
        page.startCountdown();
    }
}
