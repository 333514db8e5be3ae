/*
 * Cancel handler for the input dialog that ignores the InputHolder it receives and only dismisses.
 */
package app.passport.dialog;

import android.content.DialogInterface;

public class InputDismissListener implements DialogInterface.OnClickListener {

    public InputDismissListener(InputHolder holder) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
