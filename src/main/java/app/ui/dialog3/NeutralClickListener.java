package app.ui.dialog3;

import android.content.DialogInterface;
import android.view.View;

/**
 * Handles the neutral_btn view.
 */
public class NeutralClickListener implements View.OnClickListener {
    public final GeneralAlertDialog.Builder builder;
    public final GeneralAlertDialog dialog;

    public NeutralClickListener(GeneralAlertDialog.Builder builder, GeneralAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        DialogInterface.OnClickListener listener = this.builder.neutralListener;
        if (listener != null) {
            // The listener runs before dismissal, so it still sees an open dialog.
            listener.onClick(this.dialog, DialogInterface.BUTTON_NEUTRAL);
        }

        GeneralAlertDialog.Builder.dismissQuietly(this.builder, this.dialog);
    }
}
