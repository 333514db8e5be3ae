package app.ui.input;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds a dialog around an input view (contentView) with a confirm and a cancel button; a
 * button whose text is empty is left out. The confirm button leaves the dialog open: its listener
 * dismisses it when the input is good.
 */
public class InputDialogBuilder {
    public final Activity activity;
    public View contentView;
    public String positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public String negativeText;
    public DialogInterface.OnClickListener negativeListener;

    public InputDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public Dialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (contentView != null) {
            builder.setView(contentView);
        }
        if (positiveText != null && positiveText.length() > 0) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null && negativeText.length() > 0) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        final AlertDialog dialog = builder.create();
        if (positiveListener != null && positiveText != null && positiveText.length() > 0) {
            // The confirm listener closes the dialog itself, once it accepts the input.
            dialog.create();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                    v -> positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
        }
        return dialog;
    }
}
