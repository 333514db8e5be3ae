/*
 * Click listener that finishes the MsgDialogActivity passed to its constructor, keeping a strong
 * reference to that activity for as long as the listener lives.
 */
package app.login.presenter;

import android.view.View;

import org.velreren.android.video.ui.account.dialog.MsgDialogActivity;

/**
 * Close the activity when clicked.
 */
public class CloseActivityClickListener implements View.OnClickListener {

    public final MsgDialogActivity activity;

    public CloseActivityClickListener(MsgDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
