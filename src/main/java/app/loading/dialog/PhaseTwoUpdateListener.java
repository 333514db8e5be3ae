/*
 * On each frame of the mode 2 animator, rebuilds the drawable's path via applyFrame with the
 * animated fraction, then invalidates it so draw() repaints.
 */
package app.loading.dialog;

import android.animation.ValueAnimator;

public class PhaseTwoUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final LoadingDrawable drawable;

    public PhaseTwoUpdateListener(final LoadingDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        LoadingDrawable.applyFrame(this.drawable, animation.getAnimatedFraction());
        this.drawable.invalidateSelf();
    }
}
