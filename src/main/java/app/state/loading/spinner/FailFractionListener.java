/*
 * Feeds each frame of the 200 ms fail animation into ArcSpinnerDrawable.applyFraction, then
 * invalidates the drawable so draw paints the rebuilt path.
 */
package app.state.loading.spinner;

import android.animation.ValueAnimator;

public class FailFractionListener implements ValueAnimator.AnimatorUpdateListener {
    public final ArcSpinnerDrawable drawable;

    public FailFractionListener(ArcSpinnerDrawable arcSpinnerDrawable) {
        this.drawable = arcSpinnerDrawable;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        drawable.applyFraction(drawable,fraction);
        drawable.invalidateSelf();
    }
}
