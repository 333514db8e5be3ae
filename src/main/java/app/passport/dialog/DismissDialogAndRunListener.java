/*
 * View click listener that dismisses the given dialog first and only then passes the same clicked
 * view to an optional wrapped listener, so that listener runs with the dialog already closed.
 */
package app.passport.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 回调前关闭dialog
 */
public final class DismissDialogAndRunListener implements View.OnClickListener {
    public final Dialog dialog;
    public final View.OnClickListener listener;

    public DismissDialogAndRunListener(Dialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
