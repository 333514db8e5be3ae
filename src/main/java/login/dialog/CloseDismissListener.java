/*
 * Button handler that just closes the clicked dialog and does nothing else.
 */
package login.dialog;

import android.content.DialogInterface;

public final class CloseDismissListener implements DialogInterface.OnClickListener {

    public CloseDismissListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
