/*
 * Defines a three-button dialog whose builder presets the cancel, neutral and confirm names. It
 * builds through the shared buildDialog, which gets NeutralDialog instances from this builder.
 */
package app.ui.dialog3;

import android.app.Activity;
import android.content.Context;

public class NeutralDialog extends AlertDialog2 {
    public NeutralDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class NeutralDialogBuilder extends AlertDialogBuilder<NeutralDialog> {
        public NeutralDialogBuilder(Activity activity) {
            // Passes 1 as the theme argument to the base builder; buildDialog still instantiates
            // with R.style.standard_dialog_style.
            super(activity, 1);
        }

        @Override
        public void initButtons() {
            // All three names are set, so confirmText, cancelText and neutralText are all handed
            // over.
            this.cancelButtonName = "base_view_alert_n3_cancel_black";
            this.neutralButtonName = "base_view_alert_n3_neutral_black";
            this.confirmButtonName = "base_view_alert_n3_confirm_black";
        }

        @Override
        public GeneralAlertDialog create() {
            return super.buildDialog();
        }

        @Override
        public NeutralDialog buildDialog() {
            return super.buildDialog();
        }

        @Override
        public NeutralDialog createDialog(Activity activity, int theme) {
            return new NeutralDialog(activity, theme);
        }

        @Override
        public GeneralAlertDialog instantiate(Activity activity, int theme) {
            return new NeutralDialog(activity, theme);
        }
    }
}
