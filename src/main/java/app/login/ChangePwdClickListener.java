/*
 * Must-change-password button of the insecure-account dialog: it reports the click, records a
 * ModifyPwdCall of type 5 on the FingerprintManager2 singleton, then pops the held page's host
 * back to page 30.
 */
package app.login;

import android.view.View;

import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;

import passport.pingback.PassportStatistics;
import app.account.flow.FingerprintManager2;

public class ChangePwdClickListener implements View.OnClickListener {

    public final AbsPwdLoginUI fragment;

    public ChangePwdClickListener(AbsPwdLoginUI fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PassportStatistics.sendPassportPingback("CoAttack_tip_chgpwd", "CoAttack_tip");
        FingerprintManager2.getInstance().modifyPwdCall = ModifyPwdCall.create(5);
        // MODIFY_PWD_ENTRANCE page
        fragment.host.popToFragment(30, true, null);
    }
}
