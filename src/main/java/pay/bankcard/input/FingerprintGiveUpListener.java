/*
 * Handles the give-up button of a fingerprint dialog. It reports the click to both event helpers,
 * dismisses the dialog, and then passes -1 to the host's onFingerprintResult.
 */
package pay.bankcard.input;

import android.content.DialogInterface;

import fingerprint.check.BankCardLog;
import app.pingback2.TimedPingbackHelper;

/**
 * 点击指纹暂不验证时的处理类
 */
public class FingerprintGiveUpListener implements DialogInterface.OnClickListener {

    public final FingerprintBaseFragment host;

    public FingerprintGiveUpListener(FingerprintBaseFragment host) {
        this.host = host;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        TimedPingbackHelper.sendClickPingback("20", "fingerpassword", "stay", "giveup");
        BankCardLog.sendEvent("20", "pay_fingerpassword", "stay", "give_up");
        dialog.dismiss();
        // Runs after the dismissal, so the host gets the result with the dialog already closed.
        host.onFingerprintResult(-1);
    }
}
