/*
 * Cancel-button handler for the SMS over-limit dialog that PhoneVerifyHelper shows; a click only
 * sends pingbacks.
 */
package d.a.p.verify;

import android.view.View;

import passport.pingback.PassportStatistics;

// 短信超限弹窗点击取消后埋点
public class CancelClickListener implements View.OnClickListener {
    public CancelClickListener(PhoneVerifyHelper phoneVerifyHelper) {
        helper = phoneVerifyHelper;
    }

    public final PhoneVerifyHelper helper;

    @Override
    public void onClick(View v) {
        // Step 1/2 of psprt_P00174; VerifyClickListener2 sends 2/2 for the dialog's other button.
        PassportStatistics.sendPassportPingbackNow("psprt_P00174_1/2", null);
        PassportStatistics.sendPassportPingback("sxdx_dxsx_qx", "sxdx_dxsx");

        PassportStatistics.sendCancelPingback(null);
    }
}
