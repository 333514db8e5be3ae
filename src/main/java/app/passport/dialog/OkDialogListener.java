/*
 * Dialog button handler that does nothing but dismiss the dialog it belongs to.
 */
package app.passport.dialog;

import android.content.DialogInterface;

/**
 * <pre>
 * 关闭dialog
 * </pre>
 */
public final class OkDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
