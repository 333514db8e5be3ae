/*
 * Moves the popup on each frame of the snap-back animation, taking x from the animator and holding
 * y at targetY.
 */
package app.back;

import android.animation.ValueAnimator;

public class BackAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final BackPopLayerManager manager;
    public final int targetY;

    public BackAnimatorUpdater(BackPopLayerManager manager, int targetY) {
        this.manager = manager;
        this.targetY = targetY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator is built with ValueAnimator.ofInt, so the boxed value is an Integer; the
        // move is skipped when the manager holds no popup view.
        int newX = (int) animation.getAnimatedValue();
        BackPopupView popupLayer = manager.popupLayer;
        if (popupLayer != null) {
            popupLayer.updatePosition(newX, targetY);
        }
    }
}
