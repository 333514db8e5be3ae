package app.finance.sdk.forpay.plus.widget;

import com.velreren.financesdk.forpay.smallchange.widget.PlusForPaySmsDialog;

/**
 * Posted when the SMS dialog slides in: marks the keyboard ready and binds it once the dialog is
 * laid out.
 */
public class SmsDialogShowRunnable implements Runnable {
    public final PlusForPaySmsDialog dialog;

    public SmsDialogShowRunnable(PlusForPaySmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.keyboardReady = true;
        dialog.setupKeyboard();
    }
}
