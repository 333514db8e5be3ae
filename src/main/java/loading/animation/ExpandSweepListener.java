package loading.animation;

import android.animation.ValueAnimator;

import com.velreren.financesdk.forpay.base.view.SecurityLoadingView;

import fingerprint.check.BankCardLog;

/**
 * Each frame stores the animated sweep and subtracts it from the view's angleOffset, so the decrement
 * accumulates across frames rather than being set.
 */
public class ExpandSweepListener implements ValueAnimator.AnimatorUpdateListener {
    public final SecurityLoadingView view;

    public ExpandSweepListener(SecurityLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        this.view.sweepAngle = (Float) animator.getAnimatedValue();
        // Runs after sweepAngle is updated, so the current frame's sweep is subtracted; reordering
        // would subtract the previous frame's value.
        this.view.angleOffset -= this.view.sweepAngle;
        BankCardLog.logDebug("EasyProgress.java", "expandAnimator sweepAngle: " + this.view.sweepAngle + "incrementAngele: " + this.view.angleOffset);
        this.view.invalidate();
    }
}
