/*
 * Closes FBankCardPwdSmsActivity after an exit animation. When it ends, the container's alpha
 * drops to zero and the static callSuperFinish finishes the activity.
 */
package app.bankcard.pay.ui;

import android.view.animation.Animation;

import com.velreren.financesdk.forpay.bankcard.activity.FBankCardPwdSmsActivity;

/**
 * Animation fade out listener
 */
public class MaskFadeOutListener implements Animation.AnimationListener {

    public final FBankCardPwdSmsActivity activity;

    public MaskFadeOutListener(FBankCardPwdSmsActivity activity) {
        this.activity = activity;
    }

    /**
     * Start and repeat do nothing; all the work happens once the animation ends.
     */
    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.container.setAlpha(0f);
        FBankCardPwdSmsActivity.callSuperFinish(activity);
    }
}
