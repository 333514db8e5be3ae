/*
 * Dismisses the clicked dialog and afterwards calls the wrapped view listener with a null view;
 * with a null listener the click just closes the dialog.
 */
package login.dialog;

import android.content.DialogInterface;
import android.view.View;

public final class RetryDismissListener implements DialogInterface.OnClickListener {

    public final View.OnClickListener listener;

    public RetryDismissListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(null);
        }
    }
}
