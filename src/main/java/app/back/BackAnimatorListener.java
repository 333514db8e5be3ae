/*
 * Finishes the snap-back animation started by BackTouchListener: once the popup has slid back, it
 * records the resting position in the manager's shared popup info and broadcasts it. Only the end
 * callback does work, and Android animators call it after a cancel as well.
 */
package app.back;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;

import org.velreren.context.QyContext;

public class BackAnimatorListener implements Animator.AnimatorListener {
    public final BackPopLayerManager manager;
    public final int targetY;

    public BackAnimatorListener(BackPopLayerManager manager, int targetY) {
        this.manager = manager;
        this.targetY = targetY;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reset before the broadcast so the offsetX extra reads 0, matching the x the animation
        // ended at; targetY is the y the animator held fixed.
        manager.popupInfo.reserved = 0;
        manager.popupInfo.cachedOffset = targetY;
        Context context = QyContext.getAppContext();
        Intent intent = new Intent("action_layer_position_changed");
        intent.putExtra("offsetX", manager.popupInfo.reserved);
        intent.putExtra("offsetY", manager.popupInfo.getHeightOffset());
        context.sendBroadcast(intent);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
