/*
 * Runs the builder's positive listener, if any, with BUTTON_POSITIVE, then always passes the
 * builder and dialog to dismissQuietly.
 */
package app.ui.dialog3;

import android.content.DialogInterface;
import android.view.View;

public class PositiveClickListener implements View.OnClickListener {
    public final GeneralAlertDialog.Builder builder;
    public final GeneralAlertDialog dialog;

    public PositiveClickListener(GeneralAlertDialog.Builder builder, GeneralAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The listener is read from the builder at click time, so one set on the builder after the
        // dialog was built is still called.
        DialogInterface.OnClickListener listener = this.builder.positiveListener;
        if (listener != null) {
            listener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
        }

        // Runs after the listener, and also when no listener is set.
        GeneralAlertDialog.Builder.dismissQuietly(this.builder, this.dialog);
    }
}
