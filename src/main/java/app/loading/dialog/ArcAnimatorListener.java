/*
 * Relays each lifecycle callback of the drawable's animator to its optional StateListener as an
 * event number (1 start, 2 end, 3 cancel, 4 repeat). Working directly on the drawable's public
 * fields, it also moves the spin between cycles: it promotes a pending mode 1 or 2 into mode with
 * its targetAngle, and resets angleOffset so each cycle starts where the previous one stopped.
 */
package app.loading.dialog;

import android.animation.Animator;

public class ArcAnimatorListener implements Animator.AnimatorListener
{
    public final LoadingDrawable drawable;

    public ArcAnimatorListener(final LoadingDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        if (this.drawable.stateListener != null) {
            this.drawable.stateListener.onStateChanged(this.drawable.mode, 3, false);
        }
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // In mode 2 the end of the animation switches on the point that draw() adds below the
        // stem.
        if (this.drawable.mode == 2) {
            this.drawable.pointVisible = true;
            this.drawable.invalidateSelf();
        }
        if (this.drawable.stateListener != null) {
            // Cancelling a running animator also calls this; while spinning is still set, the end
            // is reported as mode 0 with no result shown.
            if (this.drawable.spinning) {
                this.drawable.stateListener.onStateChanged(0, 2, false);
            }
            else {
                this.drawable.stateListener.onStateChanged(this.drawable.mode, 2, this.drawable.mode != 0);
            }
        }
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {
        if (this.drawable.mode == 0) {
            // A cycle moves the arc 540 degrees, ending half a turn on: from offset -90 it ends at
            // 450, which is 90, so the offset toggles between the two.
            this.drawable.angleOffset = ((Math.abs(this.drawable.angleOffset - 90.0f) < 10.0f) ? -90.0f : 90.0f);
            if (this.drawable.pendingMode == 1 || this.drawable.pendingMode == 2) {
                this.drawable.mode = this.drawable.pendingMode;
                this.drawable.targetAngle = ((this.drawable.pendingMode == 1) ? 200 : -90);
            }
        }
        else if (this.drawable.mode == 1) {
            // A -90 offset is turned to 90 so applyFrame can pin the start at targetAngle; once
            // pinned, the offset takes sweepEnd so the growing end carries on from where it
            // stopped.
            if (Math.abs(this.drawable.angleOffset + 90.0f) < 10.0f) {
                this.drawable.angleOffset = 90.0f;
            }
            else if (Math.abs(this.drawable.sweepStart - this.drawable.targetAngle) <= 0.5f) {
                this.drawable.angleOffset = this.drawable.sweepEnd;
            }
            else {
                this.drawable.angleOffset = -90.0f;
            }
        }
        else if (this.drawable.mode == 2) {
            if (Math.abs(this.drawable.angleOffset - 90.0f) < 10.0f) {
                this.drawable.angleOffset = -90.0f;
            }
            else if (Math.abs(this.drawable.sweepStart - this.drawable.targetAngle) <= 0.5f) {
                this.drawable.angleOffset = this.drawable.sweepEnd;
            }
            else {
                this.drawable.angleOffset = 90.0f;
            }
        }
        if (this.drawable.stateListener != null) {
            this.drawable.stateListener.onStateChanged(this.drawable.mode, 4, false);
        }
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        if (this.drawable.stateListener != null) {
            this.drawable.stateListener.onStateChanged(this.drawable.mode, 1, false);
        }
        if (this.drawable.mode == 0) {
            if (this.drawable.pendingMode == 1 || this.drawable.pendingMode == 2) {
                this.drawable.mode = this.drawable.pendingMode;
                this.drawable.targetAngle = ((this.drawable.pendingMode == 1) ? 200 : -90);
            }
        }
    }
}
