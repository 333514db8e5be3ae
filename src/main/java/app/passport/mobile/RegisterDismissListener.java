package app.passport.mobile;

import android.content.DialogInterface;

/**
 * Closes the register activity once the error dialog is dismissed, under the same autoLogin rule.
 */
public class RegisterDismissListener implements DialogInterface.OnDismissListener{

    public final RegisterConfirmListener listener;

    public RegisterDismissListener(RegisterConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RegisterConfirmHelper.finishActivity(listener.helper, listener.activity);
    }
}
