package app.pay.flow2;

import android.view.View;

/**
 * Supplies whether the top bar is active and its back-button handler.
 */
public interface TopBarActions {
    boolean isEnabled();

    View.OnClickListener getBackClickListener();
}
