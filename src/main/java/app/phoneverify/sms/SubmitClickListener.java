/*
 * Submit click handler for PhoneVerifyUpSmsUi. When a stat code was given it reports that stat and
 * sends a pingback; with or without one, it then calls loadPhoneInfo on the host.
 */
package app.phoneverify.sms;

import android.view.View;

import app.lite.ui.PassportUtils;
import passport.pingback.PassportStatistics;

public class SubmitClickListener implements View.OnClickListener {
    public final PhoneVerifyUpSmsUi host;
    public final String statCode;

    public SubmitClickListener(PhoneVerifyUpSmsUi phoneVerifyUpSmsUi, String statCode) {
        this.host = phoneVerifyUpSmsUi;
        this.statCode = statCode;
    }

    @Override
    public void onClick(View v) {
        if (this.statCode != null) {
            PassportUtils.reportPsprtStat(this.host.getStatName(), this.statCode, "1/1");
            PassportStatistics.sendPassportPingback("sxdx_yzsb", "sxdx_yzsb_qr");
        }
        this.host.loadPhoneInfo();
    }
}
