/*
 * On each frame of the endless spin animator, rebuilds the drawable's path via applyFrame with the
 * animated fraction and invalidates it for redrawing.
 */
package app.loading.dialog;

import android.animation.ValueAnimator;

public class SpinUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final LoadingDrawable drawable;

    public SpinUpdateListener(final LoadingDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        LoadingDrawable.applyFrame(this.drawable, animation.getAnimatedFraction());
        this.drawable.invalidateSelf();
    }
}
