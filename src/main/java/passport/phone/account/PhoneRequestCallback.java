/*
 * Receives the result of the password change that SubmitPasswordClickListener starts when
 * SetPasswordUI's actionType is 1. Each outcome returns early if the page is no longer added to
 * its host, and otherwise dismisses loading first. Success reports the strength level and hands
 * off to onRegisterDone. Failure shows an error dialog, and cancel shows a network toast.
 */
package passport.phone.account;

import com.iqiyi.beat.R;

import app.account.flow.SimpleCallback;
import app.lite.ui.PassportUtils;
import app.account.phone.LoginNavigator;
import passport.login.PassportConfig;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;

public class PhoneRequestCallback implements SimpleCallback {
    public final SetPasswordUI host;

    @Override
    public void onComplete() {
        // Recorded before the isAdded check, so the record is kept even if the page is already
        // gone.
        LoginRecordStore.record("LoginByPhoneUI");
        if (!host.isAdded()) {
            return;
        }

        host.host.dismissLoading();
        // A strength of 0, or any value outside 1 to 3, sends no strength pingback.
        switch (host.pwdStrength) {
            case 1:
                PassportStatistics.sendPassportPingback(
                        "setpwd_weak", host.getStatName());
                break;
            case 2:
                PassportStatistics.sendPassportPingback(
                        "setpwd_medium", host.getStatName());
                break;
            case 3:
                PassportStatistics.sendPassportPingback(
                        "setpwd_strong", host.getStatName());
                break;
        }
        host.onRegisterDone();
    }

    @Override
    public void onFailure(String code, String msg) {
        if (!host.isAdded()) {
            return;
        }

        host.host.dismissLoading();
        PassportUtils.reportPsprtStat(host.getStatName(), code);
        LoginNavigator.showErrorDialog(host.host, msg, code, host.getStatName(), null);

        // P00148 also sends an alternative pingback whose name depends on the config flags, with
        // isVerified checked before isSmsEnabled.
        if ("P00148".equals(code)) {
            String name;
            if (PassportConfig.Holder.INSTANCE.isVerified) {
                name = "ol_verification_setrskpwd";
            } else if (PassportConfig.Holder.INSTANCE.isSmsEnabled) {
                name = "al_verification_setrskpwd";
            } else {
                name = "set_pwd_rsk";
            }
            PassportStatistics.sendAltActPingback(name);
        }
    }

    @Override
    public void onCancel() {
        if (!host.isAdded()) {
            return;
        }

        host.host.dismissLoading();
        PassportStatistics.sendPassportPingback("psprt_timeout", host.getStatName());
        PassportUtils.showToastResId(host.host, R.string.psdk_tips_network_fail_and_try);
    }

    public PhoneRequestCallback(SetPasswordUI host) {
        this.host = host;
    }
}
