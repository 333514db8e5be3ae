/*
 * Confirm button of the SMS choice dialog. It sends a pingback, then has the host open phone
 * verification with the page's number, area code and pageAction.
 */
package app.phoneverify.sms;

import android.view.View;

import passport.pingback.PassportStatistics;

public class SmsChooseUseListener implements View.OnClickListener {

    public final PhoneVerifyCodeUI ui;

    public SmsChooseUseListener(PhoneVerifyCodeUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        PassportStatistics.sendPassportPingback("sxdx_ydwt_sxyz", "sxdx_ydwt");

        ui.host.openPhoneVerify(false, ui.phoneNumber, ui.areaCode, ui.pageAction);
    }
}
