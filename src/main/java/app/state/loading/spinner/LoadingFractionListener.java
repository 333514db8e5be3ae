/*
 * Feeds each frame of the looping loading animator into applyFraction, which also runs the closing
 * ring after the status switches to a result, then redraws.
 */
package app.state.loading.spinner;

import android.animation.ValueAnimator;

public class LoadingFractionListener implements ValueAnimator.AnimatorUpdateListener {

    public final ArcSpinnerDrawable drawable;

    public LoadingFractionListener(ArcSpinnerDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        drawable.applyFraction(drawable,fraction);
        drawable.invalidateSelf();
    }
}
