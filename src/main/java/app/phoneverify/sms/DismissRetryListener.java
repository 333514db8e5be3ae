/*
 * Routes a dialog's dismissal to the controller's changeAccount call, so closing the dialog in any
 * way moves on to that step.
 */
package app.phoneverify.sms;

import android.content.DialogInterface;

public class DismissRetryListener implements DialogInterface.OnDismissListener {
    public final PhoneVerifyController presenter;

    public DismissRetryListener(PhoneVerifyController phoneVerifyController) {
        this.presenter = phoneVerifyController;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.presenter.changeAccount();
    }
}
