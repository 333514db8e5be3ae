/*
 * Defines a dialog type whose builder presets cancel and confirm button names. Building goes
 * through the shared AlertDialogBuilder.buildDialog, and this builder supplies CancelConfirmDialog
 * instances.
 */
package app.ui.dialog3;

import android.app.Activity;
import android.content.Context;

public class CancelConfirmDialog extends AlertDialog2 {
    public CancelConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class CancelConfirmDialogBuilder extends AlertDialogBuilder<CancelConfirmDialog> {
        public CancelConfirmDialogBuilder(Activity activity) {
            super(activity);
        }

        @Override
        public void initButtons() {
            // These names become cancelText and confirmText on the built dialog.
            this.cancelButtonName = "base_view_alert_n2_cancel_black";
            this.confirmButtonName = "base_view_alert_n2_confirm_black";
        }

        @Override
        public GeneralAlertDialog create() {
            // Goes straight to the shared build, so the result is always a CancelConfirmDialog.
            return super.buildDialog();
        }

        @Override
        public CancelConfirmDialog buildDialog() {
            return super.buildDialog();
        }

        @Override
        public CancelConfirmDialog createDialog(Activity activity, int theme) {
            return new CancelConfirmDialog(activity, theme);
        }

        @Override
        public GeneralAlertDialog instantiate(Activity activity, int theme) {
            // The theme received is the one buildDialog passes, R.style.standard_dialog_style.
            return new CancelConfirmDialog(activity, theme);
        }
    }
}
