/*
 * Touch interceptor for SecondKeyboardManager's popup; other actions return false, so touches on
 * the keys themselves pass through.
 */
package pay.passkeyboard;

import android.view.MotionEvent;
import android.view.View;

public final class ManagerTouchListener implements View.OnTouchListener
{
    public ManagerTouchListener()
    {
    }

    // Consumes touches outside the popup (ACTION_OUTSIDE).
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return event.getAction() == MotionEvent.ACTION_OUTSIDE;
    }
}
