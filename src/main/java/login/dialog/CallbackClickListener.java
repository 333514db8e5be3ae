/*
 * Passes a dialog button click on to the wrapped view listener with a null view and leaves the
 * dialog open; a null listener does nothing.
 */
package login.dialog;

import android.content.DialogInterface;
import android.view.View;

public final class CallbackClickListener implements DialogInterface.OnClickListener {

    public final View.OnClickListener listener;

    public CallbackClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (listener != null) {
            listener.onClick(null);
        }
    }
}
