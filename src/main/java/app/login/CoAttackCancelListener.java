/*
 * Cancel button of the insecure-account dialog: it sends a cancel pingback and finishes the host
 * activity of the page passed in.
 */
package app.login;

import android.view.View;

import passport.pingback.PassportStatistics;

public class CoAttackCancelListener implements View.OnClickListener {

    public final AbsPwdLoginUI fragment;

    public CoAttackCancelListener(AbsPwdLoginUI fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PassportStatistics.sendPassportPingback("CoAttack_tip_cancel", "CoAttack_tip");
        fragment.host.finish();
    }
}
