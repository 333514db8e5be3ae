/*
 * On click, asks the dialog to send its SMS code again from its host activity, passing the dialog
 * itself as an argument.
 */
package app.bravavio.ui;

import android.view.View;

public class ResendClickListener implements View.OnClickListener {
    public final VerifyCodeDialog dialog;

    public ResendClickListener(VerifyCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.sendSmsCode(dialog.hostActivity, dialog, null, false);
    }
}
