/*
 * Dialog button handler that dismisses the dialog and then calls the wrapped View listener, when
 * present, with a null view.
 */
package app.passport.dialog;

import android.content.DialogInterface;
import android.view.View;

public final class OkClickForwarder implements DialogInterface.OnClickListener {
    public final View.OnClickListener listener;

    public OkClickForwarder(View.OnClickListener l) {
        this.listener = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.listener != null) {
            this.listener.onClick(null);
        }
    }
}
