/*
 * Continue button of the skip confirmation. It logs the stay-continue event, restarts
 * openFingerprintPay, and then dismisses the dialog.
 */
package pay.bankcard.input;

import android.content.DialogInterface;

import fingerprint.check.BankCardLog;
import app.pingback2.TimedPingbackHelper;

public class FingerprintDialogStayListener implements DialogInterface.OnClickListener {
    public final FingerprintBaseFragment fragment;

    public FingerprintDialogStayListener(FingerprintBaseFragment fingerprintBaseFragment) {
        this.fragment = fingerprintBaseFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        TimedPingbackHelper.sendClickPingback("20", "fingerpassword", "stay", "continue");
        BankCardLog.sendEvent("20", "pay_fingerpassword", "stay", "continue");
        int flag = FingerprintBaseFragment.defaultFlag;
        // The request is started first and the dialog closed afterwards; the request itself
        // completes asynchronously.
        this.fragment.openFingerprintPay();
        dialogInterface.dismiss();
    }
}
