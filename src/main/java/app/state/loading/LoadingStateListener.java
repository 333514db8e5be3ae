/*
 * Holds the LoadingStateView that the spinner's animator listener writes the current animation
 * status into.
 */
package app.state.loading;

import app.state.loading.spinner.ArcSpinnerDrawable;

public class LoadingStateListener implements ArcSpinnerDrawable.SpinnerListener {
    public final LoadingStateView view;

    public LoadingStateListener(LoadingStateView view) {
        this.view = view;
    }
}
