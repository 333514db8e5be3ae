package login.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Blocks back-key dismissal; every other key is passed on unhandled.
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {

    // consumes the back key so the dialog stays open
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
