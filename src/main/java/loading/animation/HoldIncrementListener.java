package loading.animation;

import android.animation.ValueAnimator;

import com.velreren.financesdk.forpay.base.view.SecurityLoadingView;

import fingerprint.check.BankCardLog;

/**
 * Copies the animated value into the view's angleOffset on each frame without invalidating, so
 * the change shows only when another listener redraws.
 */
public class HoldIncrementListener implements ValueAnimator.AnimatorUpdateListener {
    public final SecurityLoadingView view;

    public HoldIncrementListener(SecurityLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        this.view.angleOffset = (Float) animator.getAnimatedValue();
        BankCardLog.logDebug("EasyProgress.java", "holdAnimator1 incrementAngele: " + this.view.angleOffset);
    }
}
