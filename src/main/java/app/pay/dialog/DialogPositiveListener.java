/*
 * Dismisses the DialogInterface it is attached to, then calls onContinue. The listener is called
 * without a null check, so it must be non-null.
 */
package app.pay.dialog;

import android.content.DialogInterface;

public final class DialogPositiveListener implements DialogInterface.OnClickListener {
    public final PayDialog.DialogListener listener;

    public DialogPositiveListener(PayDialog.DialogListener dialogListener) {
        this.listener = dialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.listener.onContinue();
    }
}
