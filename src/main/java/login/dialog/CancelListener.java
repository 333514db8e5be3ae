/*
 * Button handler whose only effect is dismissing the dialog that was clicked.
 */
package login.dialog;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {

    public CancelListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
