/*
 * Runnable that sets the SMS dialog's keyboardReady to true, then calls setupKeyboard. Once the
 * flag is true, PayVerifyPresenterImpl.onRiskControl stops showing this dialog.
 */
package pay.verify.listener;

import com.velreren.financesdk.forpay.smallchange.widget.PlusForPaySmsDialog;

public class SmsDialogDelayRunnable implements Runnable {
    public final PlusForPaySmsDialog dialog;

    public SmsDialogDelayRunnable(PlusForPaySmsDialog pwdForPaySmsDialog) {
        this.dialog = pwdForPaySmsDialog;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.dialog.keyboardReady = true;
        this.dialog.setupKeyboard();
    }
}
