/*
 * Consumes Back for a dialog: true for KEYCODE_BACK stops the dialog from acting on it, and false
 * lets any other key reach normal handling.
 */
package app.passport.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public BackKeyListener() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
