/*
 * Dismisses the DialogInterface it is attached to, then calls onGiveUp. The listener is called
 * without a null check, so it must be non-null.
 */
package app.pay.dialog;

import android.content.DialogInterface;

public final class DialogNegativeListener implements DialogInterface.OnClickListener {
    public final PayDialog.DialogListener listener;

    public DialogNegativeListener(PayDialog.DialogListener dialogListener) {
        this.listener = dialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.listener.onGiveUp();
    }
}
