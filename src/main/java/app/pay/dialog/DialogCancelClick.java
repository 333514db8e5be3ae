/*
 * Closes the dialog, then reports a give-up if a listener is set. The listener must also be a
 * ContinueGiveUpListener, or the cast throws.
 */
package app.pay.dialog;

import android.view.View;

import cashier.result.ContinueGiveUpListener;

public class DialogCancelClick implements View.OnClickListener {
    public final PayDialog dialog;

    public DialogCancelClick(final PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.dialog.listener != null) {
            ((ContinueGiveUpListener) this.dialog.listener).onGiveUp();
        }
    }
}
