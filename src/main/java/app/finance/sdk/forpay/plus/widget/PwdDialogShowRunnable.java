package app.finance.sdk.forpay.plus.widget;

import com.velreren.financesdk.forpay.smallchange.widget.PlusForPayNewPwdDialog;

/**
 * Posted when the password dialog slides in: binds the pay keyboard once the dialog is laid out.
 */
public class PwdDialogShowRunnable implements Runnable {
    public final PlusForPayNewPwdDialog dialog;

    public PwdDialogShowRunnable(PlusForPayNewPwdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.setupKeyboard();
    }
}
