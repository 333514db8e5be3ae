/*
 * Pushes each value from the release animation into the dialog's drag offset, so the dialog moves
 * frame by frame toward the animator's target.
 */
package app.bravavio.ui;

import android.animation.ValueAnimator;

public class SlideAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AddTrustDeviceDialog dialog;

    public void onAnimationUpdate(ValueAnimator anim) {
        float value = (Float) anim.getAnimatedValue();
        AddTrustDeviceDialog.setDragOffset(dialog, value);
    }

    public SlideAnimUpdateListener(AddTrustDeviceDialog dialog) {
        this.dialog = dialog;
    }
}
