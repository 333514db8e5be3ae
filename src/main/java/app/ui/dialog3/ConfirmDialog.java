/*
 * Defines a single-button confirm dialog whose builder presets only the confirm name. Its
 * builder's negative-button setters are overridden to drop their arguments. Building runs through
 * the shared buildDialog, which gets ConfirmDialog instances from this builder.
 */
package app.ui.dialog3;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public class ConfirmDialog extends AlertDialog2 {
    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class ConfirmDialogBuilder extends AlertDialogBuilder<ConfirmDialog> {
        public ConfirmDialogBuilder(Activity activity) {
            super(activity);
        }

        @Override
        public void initButtons() {
            // Only the confirm name is set, so confirmText alone is handed to the dialog.
            this.confirmButtonName = "base_view_alert_n1_confirm_black";
        }

        @Override
        public GeneralAlertDialog create() {
            // The shared build produces the ConfirmDialog through the instantiate override below.
            return super.buildDialog();
        }

        @Override
        public ConfirmDialog buildDialog() {
            return super.buildDialog();
        }

        @Override
        public ConfirmDialog createDialog(Activity activity, int theme) {
            return new ConfirmDialog(activity, theme);
        }

        @Override
        public GeneralAlertDialog instantiate(Activity activity, int theme) {
            return new ConfirmDialog(activity, theme);
        }

        @Override
        public ConfirmDialogBuilder setNegativeButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
            return this;
        }

        @Override
        public ConfirmDialogBuilder setNegativeButtonRes(int textRes, DialogInterface.OnClickListener listener) {
            return this;
        }
    }
}
