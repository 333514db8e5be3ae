/*
 * When the animation ends and shouldNotify is set, dismisses the popup behind the view's trigger
 * listener with result 3. The other callbacks do nothing.
 */
package app.ui.widgets;

import android.animation.Animator;

import app.share.popup.PullDownCallback;
import org.velreren.basecore.widget.VerticalPullDownLayoutView;

public class PullDownAnimatorListener implements Animator.AnimatorListener {
    public final VerticalPullDownLayoutView view;
    public final boolean shouldNotify;

    public PullDownAnimatorListener(VerticalPullDownLayoutView view, boolean shouldNotify) {
        this.view = view;
        this.shouldNotify = shouldNotify;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        VerticalPullDownLayoutView.TriggerListener listener = view.triggerListener;
        // The trigger listener must be a PullDownCallback. Animator also calls onAnimationEnd
        // after a cancel, so a cancelled run dismisses too.
        if (listener != null && shouldNotify) {
            ((PullDownCallback) listener).popup.dismissWithResult(3);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
