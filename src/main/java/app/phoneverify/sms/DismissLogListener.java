/*
 * On dialog dismissal, sends one passport pingback and does nothing else, so the screen behind the
 * dialog stays open.
 */
package app.phoneverify.sms;

import android.content.DialogInterface;

import passport.pingback.PassportStatistics;

public class DismissLogListener implements DialogInterface.OnDismissListener {

    public DismissLogListener(PhoneVerifyUpSmsUi upSmsUi) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PassportStatistics.sendPassportPingback("sxdx_yzsb", "sxdx_yzsb_qr");
    }
}
