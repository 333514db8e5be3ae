/*
 * Cancel button of the SMS choice dialog; it only sends a pingback and ignores the page it is
 * given.
 */
package app.phoneverify.sms;

import android.view.View;

import passport.pingback.PassportStatistics;

public class SmsChooseCancelListener implements View.OnClickListener {
    public SmsChooseCancelListener(PhoneVerifyCodeUI ui) {
    }

    @Override
    public void onClick(View v) {
        PassportStatistics.sendPassportPingback("sxdx_ydwt_qx", "sxdx_ydwt");
    }
}
