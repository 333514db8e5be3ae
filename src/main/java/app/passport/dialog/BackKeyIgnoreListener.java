/*
 * Swallows the Back key for a dialog by returning true for it. Every other key returns false and
 * gets the dialog's default handling.
 */
package app.passport.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyIgnoreListener implements DialogInterface.OnKeyListener {

    public BackKeyIgnoreListener() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
