/*
 * Dialog button listener that dismisses the dialog it is called for and then finishes the
 * MsgDialogActivity given at construction, whichever button was pressed.
 */
package app.login.presenter;

import android.content.DialogInterface;

import org.velreren.android.video.ui.account.dialog.MsgDialogActivity;

public class DismissFinishClickListener implements DialogInterface.OnClickListener {

    public final MsgDialogActivity activity;

    public DismissFinishClickListener(MsgDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
