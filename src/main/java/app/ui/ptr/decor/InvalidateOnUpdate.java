/*
 * Animator update listener that invalidates the StickyHeaderHelper's parent on every animation
 * frame, so anything drawn by the parent is redrawn while the animation runs.
 */
package app.ui.ptr.decor;

import android.animation.ValueAnimator;

public class InvalidateOnUpdate implements ValueAnimator.AnimatorUpdateListener {
    public final StickyHeaderHelper owner;

    public InvalidateOnUpdate(StickyHeaderHelper stickyHeaderHelper) {
        this.owner = stickyHeaderHelper;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.owner.parent.invalidate();
    }
}
