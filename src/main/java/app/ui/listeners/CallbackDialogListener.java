/*
 * Dialog button handler that dismisses the dialog, then reports success with a null value to the
 * callback if one was given.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import org.velreren.video.module.icommunication.Callback;

public final class CallbackDialogListener implements DialogInterface.OnClickListener {
    public final Callback callback;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public CallbackDialogListener(Callback callback) {
        this.callback = callback;
    }
}
