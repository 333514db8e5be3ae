package pay.passkeyboard;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch interceptor for the KeyboardManager popup.
 */
public final class OutsideTouchListener
        implements View.OnTouchListener {
    public OutsideTouchListener() {
    }

    // Consumes touches outside the popup (ACTION_OUTSIDE).
    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true keeps outside taps from reaching
        // the popup's default handling.
        return event.getAction() == MotionEvent.ACTION_OUTSIDE;
    }
}
