/*
 * Clears the shared PassportUtils.tipsDialog reference when a dialog is dismissed, but only if one
 * is stored there and it is no longer showing.
 */
package app.ui.widgets;

import android.app.Dialog;
import android.content.DialogInterface;

import app.lite.ui.PassportUtils;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        Dialog tempDialog = PassportUtils.tipsDialog;
        if (tempDialog != null && !tempDialog.isShowing()) {
            PassportUtils.tipsDialog = null;
        }
    }
}
