package core.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows a notice with one confirm button; closing it in any way runs the dismiss listener.
 * Nothing is shown for a finishing activity.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static void showDialog(Activity activity, String title, String message, DialogInterface.OnDismissListener dismissListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }
}
