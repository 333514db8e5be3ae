package app.state.loading.spinner;

import android.animation.ValueAnimator;

/**
 * Draws the check mark in steps during the 200 ms success animation.
 */
public class SuccessFractionListener implements ValueAnimator.AnimatorUpdateListener {
    public final ArcSpinnerDrawable drawable;

    public SuccessFractionListener(ArcSpinnerDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        drawable.applyFraction(drawable,fraction);
        drawable.invalidateSelf();
    }
}
