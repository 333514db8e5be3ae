/*
 * Finishes the release animation of the add-trust-device dialog. When dismissOnEnd is true the
 * dialog is dismissed once the slide finishes; otherwise it stays at rest. Only onAnimationEnd
 * takes any action.
 */
package app.bravavio.ui;

import android.animation.Animator;

public class SlideAnimatorListener implements Animator.AnimatorListener {
    public final AddTrustDeviceDialog dialog;
    public final boolean dismissOnEnd;

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so a cancelled dismissing slide still
        // closes the dialog.
        if (dismissOnEnd) {
            dialog.dismiss();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public SlideAnimatorListener(AddTrustDeviceDialog dialog, boolean dismissOnEnd) {
        this.dialog = dialog;
        this.dismissOnEnd = dismissOnEnd;
    }
}
