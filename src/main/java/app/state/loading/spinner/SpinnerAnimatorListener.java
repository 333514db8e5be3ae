/*
 * Reacts to lifecycle events from every animator the spinner creates. It copies the drawable's
 * status into the LoadingStateView through the listener. When a loading cycle starts or repeats,
 * it moves a pending result from nextState into state. It also alternates rotation between cycles
 * so each new sweep begins where the last one collapsed. The listener must be a
 * LoadingStateListener, because it is cast without a check.
 */
package app.state.loading.spinner;

import android.animation.Animator;

import app.state.loading.LoadingStateListener;

public class SpinnerAnimatorListener implements Animator.AnimatorListener {
    public final ArcSpinnerDrawable drawable;

    @Override
    public void onAnimationStart(final Animator animation) {
        if (drawable.listener != null) {
            ((LoadingStateListener) drawable.listener).view.state = drawable.state;
        }
        // The target is 200 degrees for success and -90 for fail; the same swap runs again in
        // onAnimationRepeat.
        if (drawable.state == ArcSpinnerDrawable.LOADING_STATUS) {
            if (drawable.nextState == ArcSpinnerDrawable.SUCCESS_STATUS
                    || drawable.nextState == ArcSpinnerDrawable.FAIL_STATUS) {
                drawable.state = drawable.nextState;
                if (drawable.nextState == ArcSpinnerDrawable.SUCCESS_STATUS) {
                    drawable.targetAngle = 200;
                } else {
                    drawable.targetAngle = -90;
                }
            }
        }
    }


    public SpinnerAnimatorListener(ArcSpinnerDrawable arcSpinnerDrawable) {
        this.drawable = arcSpinnerDrawable;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        if (drawable.state == ArcSpinnerDrawable.FAIL_STATUS) {
            drawable.finished = true;
            drawable.invalidateSelf();
        }
        if (drawable.listener != null) {
            ((LoadingStateListener) drawable.listener).view.state = drawable.inProgress ? ArcSpinnerDrawable.LOADING_STATUS : drawable.state;
        }
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        if (drawable.listener != null) {
            ((LoadingStateListener) drawable.listener).view.state = drawable.state;
        }
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {
        if (drawable.state == ArcSpinnerDrawable.LOADING_STATUS) {
            // At fraction 1 the arc collapses at 540 + rotation: from -90 that is 450, which is 90
            // on the ring, and from 90 it is 630, which is -90, so flipping rotation starts the
            // next sweep at that point.
            drawable.rotation = Math.abs(drawable.rotation - 90) < 10 ? -90 : 90;
            if (drawable.nextState == ArcSpinnerDrawable.SUCCESS_STATUS
                    || drawable.nextState == ArcSpinnerDrawable.FAIL_STATUS) {
                drawable.state = drawable.nextState;
                if (drawable.nextState == ArcSpinnerDrawable.SUCCESS_STATUS) {
                    drawable.targetAngle = 200;
                } else {
                    drawable.targetAngle = -90;
                }
            }
        } else if (drawable.state == ArcSpinnerDrawable.SUCCESS_STATUS) {
            // In the success status the ring keeps alternating until its tail is pinned within 0.5
            // degrees of targetAngle; after that, the next cycle starts from the head's angle.
            if (Math.abs(drawable.rotation + 90) < 10) {
                drawable.rotation = 90;
            } else {
                if (Math.abs(drawable.startAngle - drawable.targetAngle) > 0.5f) {
                    drawable.rotation = -90;
                } else {
                    drawable.rotation = drawable.endAngle;
                }
            }
        } else if (drawable.state == ArcSpinnerDrawable.FAIL_STATUS) {
            if (Math.abs(drawable.rotation - 90) < 10) {
                drawable.rotation = -90;
            } else {
                if (Math.abs(drawable.startAngle - drawable.targetAngle) > 0.5f) {
                    drawable.rotation = 90;
                } else {
                    drawable.rotation = drawable.endAngle;
                }
            }
        }
        if (drawable.listener != null) {
            ((LoadingStateListener) drawable.listener).view.state = drawable.state;
        }
    }
}
