/*
 * Handles a click on the button of the SMS over-limit dialog built in SmsVerifyCallback.onError. A
 * click clears the shared verified flag, opens phone verification with the stored phone, area code
 * and action, and sends a statistics pingback.
 */
package app.passport.profile;

import android.view.View;

import app.lite.ui.base.BaseAccountActivity;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;

public final class SmsOverLimitClickListener implements android.view.View.OnClickListener {
    public final BaseAccountActivity activity;
    public final boolean fromSms;
    public final String phoneNumber, areaCode;
    public final int pageAction;

    public SmsOverLimitClickListener(BaseAccountActivity activity, boolean fromSms, String phoneNumber, String areaCode, int pageAction) {
        this.activity = activity;
        this.fromSms = fromSms;
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
        this.pageAction = pageAction;
    }

    @Override
    public void onClick(View v) {
        // The flag is reset before openPhoneVerify, so the verify flow starts from an unverified
        // state.
        PassportConfig.Holder.INSTANCE.isVerified = false;
        activity.openPhoneVerify(fromSms, phoneNumber, areaCode, pageAction);
        PassportStatistics.sendPassportPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");
    }
}
