/*
 * When the alert shown by SaveInfoCallback for a P00181 reply is dismissed, reports failure with a
 * null error to that callback's outer listener, if it has one.
 */
package app.profile.edit;

import android.content.DialogInterface;

import app.passport.util.ResponseListener;

public class SaveDismissListener implements DialogInterface.OnDismissListener {
    public final SaveInfoCallback owner;

    public SaveDismissListener(SaveInfoCallback saveInfoCallback) {
        this.owner = saveInfoCallback;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        ResponseListener responseListener = this.owner.callback;
        if (responseListener != null) {
            responseListener.onFailed(null);
        }
    }
}
