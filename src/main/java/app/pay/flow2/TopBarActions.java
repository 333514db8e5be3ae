package app.pay.flow2;

import android.view.View;

/**
 * Supplies whether the top bar is active and its back-button handler.
 */
public interface TopBarActions {
    /** No page turns its top bar off; nothing asks yet. */
    default boolean isEnabled() {
        return true;
    }

    View.OnClickListener getBackClickListener();
}
