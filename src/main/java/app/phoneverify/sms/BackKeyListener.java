/*
 * Dialog key listener that keeps the back key from cancelling the dialog, and returns false for
 * every other key so those keep their default handling.
 */
package app.phoneverify.sms;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyListener implements DialogInterface.OnKeyListener {

    public BackKeyListener(PhoneVerifyUpSmsUi upSmsUi) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // swallow only the back key
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
