/*
 * When its dialog is dismissed, sends one passport pingback and then finishes the activity given
 * at construction, so closing the dialog by any means also ends that screen.
 */
package app.phoneverify.sms;

import android.content.DialogInterface;

import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;
import passport.pingback.PassportStatistics;

public class DismissFinishListener implements DialogInterface.OnDismissListener {
    public final PhoneUpSmsDirectActivity activity;

    public DismissFinishListener(PhoneUpSmsDirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PassportStatistics.sendPassportPingback("sxdx_yzsb", "sxdx_yzsb_qr");
        this.activity.finish();
    }
}
