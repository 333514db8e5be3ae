/*
 * Closes KeyboardManager's popup on the back key and consumes that key.
 */
package pay.passkeyboard;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener
{
    public BackKeyListener()
    {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Only keyCode is checked, so both the down and up events of one press land here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KeyboardManager.dismissPopup();
            KeyboardManager.popup = null;
            return true;
        }
        return false;
    }
}
