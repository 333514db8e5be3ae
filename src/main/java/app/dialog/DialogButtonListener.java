/*
 * Adapts a View click into a DialogInterface callback, passing the owning dialog and
 * BUTTON_NEGATIVE, so the listener sees it like a negative AlertDialog button.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

public class DialogButtonListener implements View.OnClickListener {

    public final CommonDialog dialog;
    public final DialogInterface.OnClickListener listener;

    public DialogButtonListener(CommonDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
