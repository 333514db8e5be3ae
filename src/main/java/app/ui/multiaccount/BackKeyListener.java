/*
 * Closes the SMS verification dialog when the back key is pressed, by passing its page to
 * SmsVerifyDialog.dismissAndFinish and reporting the key as consumed.
 */
package app.ui.multiaccount;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyListener implements DialogInterface.OnKeyListener {

    public final SmsVerifyDialog page;

    public BackKeyListener(SmsVerifyDialog page) {
        this.page = page;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            SmsVerifyDialog.dismissAndFinish(page);
            return true;
        }
        // Other keys return false, so the dialog handles them as usual.
        return false;
    }
}
