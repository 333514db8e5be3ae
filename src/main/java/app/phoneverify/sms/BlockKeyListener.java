/*
 * Dialog key listener that returns true for every key event, so no key, back included, reaches the
 * dialog's default handling or cancels it.
 */
package app.phoneverify.sms;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;

public class BlockKeyListener implements DialogInterface.OnKeyListener {

    public BlockKeyListener(PhoneUpSmsDirectActivity activity) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
