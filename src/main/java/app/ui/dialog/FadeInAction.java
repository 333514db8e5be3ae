/*
 * Animates its view's alpha to fully opaque over 300 ms each time it runs.
 */
package app.ui.dialog;

import android.view.View;

public final class FadeInAction implements Runnable  {
    public final View view;

    public FadeInAction(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.animate().setDuration(300L).alpha(1f);
    }
}
