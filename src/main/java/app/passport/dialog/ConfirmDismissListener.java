/*
 * Dialog button handler: the dialog is dismissed before the optional wrapped view listener runs,
 * and that listener always receives a null view.
 */
package app.passport.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * 关闭dialog后回调
 */
public final class ConfirmDismissListener implements DialogInterface.OnClickListener {
    public final View.OnClickListener listener;

    public ConfirmDismissListener(View.OnClickListener listener) {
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
