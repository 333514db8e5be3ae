/*
 * Animator listener that sets the loading view's sweepAngle from each animated float and
 * invalidates, so the arc is redrawn every frame with the new sweep.
 */
package loading.animation;

import android.animation.ValueAnimator;

import com.velreren.financesdk.forpay.base.view.SecurityLoadingView;

import fingerprint.check.BankCardLog;

public class NarrowAngleListener implements ValueAnimator.AnimatorUpdateListener {
    public final SecurityLoadingView view;

    public NarrowAngleListener(SecurityLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Unlike ExpandSweepListener, the value replaces sweepAngle and leaves angleOffset
        // unchanged.
        this.view.sweepAngle = (Float) animator.getAnimatedValue();
        BankCardLog.logDebug("EasyProgress.java", "narrowAnimator startAngle: " + this.view.sweepAngle);
        this.view.invalidate();
    }
}
