/*
 * On each frame, stores one minus the animator's interpolated fraction in the view's p field,
 * which falls from 1 toward 0, then invalidates it.
 */
package app.view.anim;

import android.animation.ValueAnimator;

import moe.codeest.enviews.ENPlayView;

public class PlayUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ENPlayView view;

    public PlayUpdateListener(ENPlayView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        view.p = 1 - animation.getAnimatedFraction();
        view.invalidate();
    }
}
