/*
 * Sets the shared PassportConfig checkedState to 0, dismisses the dialog, then calls the wrapped
 * view listener with a null view when one is set.
 */
package login.dialog;

import android.content.DialogInterface;
import android.view.View;

import passport.login.PassportConfig;

public final class ClearStateClickListener implements DialogInterface.OnClickListener {

    public final View.OnClickListener listener;

    public ClearStateClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reset comes before the listener, so the listener already sees state 0.
        PassportConfig.Holder.INSTANCE.checkedState = 0;
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(null);
        }
    }
}
