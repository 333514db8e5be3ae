/*
 * Receives the result of the password change sent by SetPwdSubmitListener and reports it for
 * SetPasswordFragment. Each outcome handler returns early once the fragment is no longer added,
 * and otherwise dismisses the host's loading indicator first.
 */
package d.a.p.verify;

import com.iqiyi.beat.R;

import app.lite.ui.PassportUtils;
import app.account.flow.SimpleCallback;
import passport.login.PassportConfig;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import app.account.phone.LoginNavigator;

public class SetPwdResultCallback implements SimpleCallback {
    public final SetPasswordFragment fragment;

    public SetPwdResultCallback(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        // The login record is written before the isAdded check, so it is written even when the
        // fragment has already gone.
        LoginRecordStore.record("LoginByPhoneUI");
        if (!fragment.isAdded()) {
            return;
        }
        fragment.host.dismissLoading();
        // passwordStrength selects the pingback, for example 2 sends setpwd_medium; values outside
        // 1 to 3 send none, but navigateBack still runs.
        switch (fragment.passwordStrength) {
            case 1:
                PassportStatistics.sendPassportPingback("setpwd_weak", fragment.getStatName());
                break;
            case 2:
                PassportStatistics.sendPassportPingback("setpwd_medium", fragment.getStatName());
                break;
            case 3:
                PassportStatistics.sendPassportPingback("setpwd_strong", fragment.getStatName());
                break;
        }
        fragment.navigateBack();
    }

    @Override
    public void onFailure(String errorCode, String message) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.host.dismissLoading();
        PassportUtils.reportPsprtStat(fragment.getStatName(), errorCode);
        // The error dialog is shown for every failure code, after the code has been reported with
        // the page's stat name.
        LoginNavigator.showErrorDialog(fragment.host, message, errorCode, fragment.getStatName(), null);
        // For P00148 an extra pingback is chosen from the flags, with isVerified checked first;
        // when neither flag is set, the method returns without sending one.
        if ("P00148".equals(errorCode)) {
            String pingbackResourceName;
            if (PassportConfig.instance.isVerified) {
                pingbackResourceName = "ol_verification_setrskpwd";
            } else if (PassportConfig.instance.isSmsEnabled) {
                pingbackResourceName = "al_verification_setrskpwd";
            } else {
                return;
            }
            PassportStatistics.sendAltActPingback(pingbackResourceName);
        }
    }

    @Override
    public void onCancel() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.host.dismissLoading();
        // A cancel is reported as a timeout pingback followed by a retry toast, and the fragment
        // stays on screen.
        PassportStatistics.sendPassportPingback("psprt_timeout", fragment.getStatName());
        PassportUtils.showToastResId(fragment.host, R.string.psdk_tips_network_fail_and_try);
    }
}
