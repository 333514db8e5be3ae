/*
 * Dialog key listener that marks every key event as consumed, so the dialog never handles keys
 * itself, not even back.
 */
package app.phoneverify.sms;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class ConsumeKeyListener implements DialogInterface.OnKeyListener {

    public ConsumeKeyListener(PhoneVerifyUpSmsUi upSmsUi) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
