/*
 * Wraps a View click listener so that the given dialog is dismissed before the listener runs. The
 * clicked view is passed through unchanged, and a null listener means only the dismissal happens.
 */
package app.passport.dialog;

import android.app.Dialog;
import android.view.View;

public final class DismissThenClickListener implements View.OnClickListener {
    public final View.OnClickListener listener;
    public final Dialog dialog;

    public DismissThenClickListener(Dialog dialog, View.OnClickListener l) {
        this.dialog = dialog;
        this.listener = l;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onClick(v);
        }
    }
}
