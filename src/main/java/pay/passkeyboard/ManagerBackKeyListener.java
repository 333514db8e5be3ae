/*
 * Closes SecondKeyboardManager's popup on the back key and reports the key as handled.
 */
package pay.passkeyboard;

import android.view.KeyEvent;
import android.view.View;

public final class ManagerBackKeyListener
        implements View.OnKeyListener
{
    public ManagerBackKeyListener()
    {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Down and up events both pass this keyCode check; the second finds popup already null.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SecondKeyboardManager.dismissPopup();
            SecondKeyboardManager.popup = null;
            return true;
        }
        return false;
    }
}
