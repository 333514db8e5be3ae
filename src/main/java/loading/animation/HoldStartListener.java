/*
 * Animator listener that copies each animated float into the loading view's startAngle and logs
 * it. It does not invalidate, so the new angle shows when the view is next redrawn.
 */
package loading.animation;

import android.animation.ValueAnimator;

import com.velreren.financesdk.forpay.base.view.SecurityLoadingView;

import fingerprint.check.BankCardLog;

public class HoldStartListener implements ValueAnimator.AnimatorUpdateListener {
    public final SecurityLoadingView view;

    public HoldStartListener(SecurityLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast expects the animator to produce Float values; any other type throws
        // ClassCastException.
        this.view.startAngle = (Float) animator.getAnimatedValue();
        BankCardLog.logDebug("EasyProgress.java", "holdAnimator startAngle: " + this.view.startAngle);
    }
}
