/*
 * Verify-button handler for the SMS over-limit dialog. Phone, area code and action code are
 * captured when the dialog is built, so a click opens phone verification with those values even if
 * the helper's fields change later.
 */
package d.a.p.verify;

import android.view.View;

import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;

public class VerifyClickListener2 implements View.OnClickListener {
    public final boolean inspect;
    public final String phoneNumber;
    public final String areaCode;
    public final int verifyActionCode;
    public final PhoneVerifyHelper helper;

    public VerifyClickListener2(PhoneVerifyHelper phoneVerifyHelper, boolean shouldInspect, String number, String code, int actionCode) {
        helper = phoneVerifyHelper;
        inspect = shouldInspect;
        phoneNumber = number;
        areaCode = code;
        verifyActionCode = actionCode;
    }

    @Override
    public void onClick(View v) {
        // Cleared before opening the page, so VerifyPhoneEntranceUI.getStatName falls through to
        // its isSmsEnabled test.
        PassportConfig.instance.isVerified = false;
        helper.ui.openPhoneVerify(inspect, phoneNumber, areaCode, verifyActionCode);
        PassportStatistics.sendPassportPingbackNow("psprt_P00174_2/2", null);
        PassportStatistics.sendPassportPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");
    }
}
