/*
 * Runnable that sets the password dialog's verifying flag to true and then calls setupKeyboard, in
 * that order.
 */
package pay.verify.listener;

import com.velreren.financesdk.forpay.smallchange.widget.PlusForPayNewPwdDialog;

public class PwdDialogDelayRunnable implements Runnable {
    public final PlusForPayNewPwdDialog dialog;

    public PwdDialogDelayRunnable(PlusForPayNewPwdDialog pwdForPayNewPwdDialog) {
        this.dialog = pwdForPayNewPwdDialog;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.dialog.verifying = true;
        this.dialog.setupKeyboard();
    }
}
