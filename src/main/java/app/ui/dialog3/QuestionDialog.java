/*
 * Defines a question dialog whose builder uses the emotional style and presets cancel and confirm
 * names. It inherits create and buildDialog and supplies QuestionDialog instances through its
 * overrides.
 */
package app.ui.dialog3;

import android.app.Activity;
import android.content.Context;

public class QuestionDialog extends AlertDialog2 {
    public QuestionDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class QuestionDialogBuilder extends AlertDialogBuilder<QuestionDialog> {
        public QuestionDialogBuilder(Activity activity) {
            // Passes emotionalStyle true, so buildDialog picks the emo layouts.
            super(activity, 0, true);
        }

        @Override
        public void initButtons() {
            // These names become cancelText and confirmText on the built dialog.
            this.cancelButtonName = "base_view_alert_q2_cancel_black";
            this.confirmButtonName = "base_view_alert_q2_confirm_green";
        }

        @Override
        public QuestionDialog createDialog(Activity activity, int theme) {
            return new QuestionDialog(activity, theme);
        }

        @Override
        public GeneralAlertDialog instantiate(Activity activity, int theme) {
            // This override, not the base one, is what the inherited buildDialog calls.
            return new QuestionDialog(activity, theme);
        }
    }
}
