package ui.primarydevice;

import android.view.View;

/** Shared no-op click listener for the cancel button. */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {}
}
