/*
 * Consumes the back key whenever PassportUtils.dismissDialog() returns true. Other keys skip that
 * call and, like a declined back press, pass on unhandled.
 */
package app.ui.widgets;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.lite.ui.PassportUtils;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && PassportUtils.dismissDialog()) {
            return true;
        } else {
            return false;
        }
    }
}
