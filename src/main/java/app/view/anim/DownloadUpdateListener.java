/*
 * On each animation frame, stores the animator's interpolated fraction in the view's s field and
 * invalidates the view so it redraws with that value.
 */
package app.view.anim;

import android.animation.ValueAnimator;

import moe.codeest.enviews.ENDownloadView;

public class DownloadUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ENDownloadView view;

    public DownloadUpdateListener(ENDownloadView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        view.s = animation.getAnimatedFraction();
        // read without further effect
        ENDownloadView.c current = view.k;
        ENDownloadView.c none = ENDownloadView.c.NONE;
        view.invalidate();
    }
}
