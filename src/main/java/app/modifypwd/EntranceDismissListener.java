/*
 * When a dialog is dismissed, returns the entrance page to its normal layout with the phone and
 * email buttons by calling resetLayout.
 */
package app.modifypwd;

import android.content.DialogInterface;

public class EntranceDismissListener implements DialogInterface.OnDismissListener {

    public final ModifyPwdEntranceUI entrance;

    public EntranceDismissListener(ModifyPwdEntranceUI entrance) {
        this.entrance = entrance;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        entrance.resetLayout();
    }
}
