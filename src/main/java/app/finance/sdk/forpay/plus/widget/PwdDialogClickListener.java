package app.finance.sdk.forpay.plus.widget;

import android.view.View;

import com.velreren.financesdk.forpay.smallchange.widget.PlusForPayNewPwdDialog;

/**
 * A tap on the password field of the password dialog brings the pay keyboard back up.
 */
public class PwdDialogClickListener implements View.OnClickListener {
    public final PlusForPayNewPwdDialog dialog;

    public PwdDialogClickListener(PlusForPayNewPwdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.setupKeyboard();
    }
}
