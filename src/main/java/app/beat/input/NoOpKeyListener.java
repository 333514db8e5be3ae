/*
 * Shared key listener that returns false for every key event, so each key goes on to the view's
 * default handling.
 */
package app.beat.input;

import android.view.KeyEvent;
import android.view.View;

public final class NoOpKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return false;
    }

    public static final NoOpKeyListener INSTANCE;

    static {
        INSTANCE = new NoOpKeyListener();
    }
}
