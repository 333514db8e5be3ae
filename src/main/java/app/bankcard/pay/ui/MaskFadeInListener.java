/*
 * Fades FBankCardPwdSmsActivity in two steps. The container becomes fully opaque when the attached
 * animation starts; when it ends, the view_mask view fades from transparent to opaque over 300 ms.
 */
package app.bankcard.pay.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.iqiyi.beat.R;
import com.velreren.financesdk.forpay.bankcard.activity.FBankCardPwdSmsActivity;

/**
 * Animation fade in listener
 */
public class MaskFadeInListener implements Animation.AnimationListener {

    public final FBankCardPwdSmsActivity activity;

    public MaskFadeInListener(FBankCardPwdSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Alpha is set at the start so the container is visible for the whole animation.
        activity.container.setAlpha(1f);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        int pageType = FBankCardPwdSmsActivity.DEFAULT_PAGE_TYPE;
        // The mask is looked up on each animation end, so view_mask must exist in the activity's
        // layout.
        View view = activity.findViewById(R.id.view_mask);
        AlphaAnimation animationIn = new AlphaAnimation(0f, 1f);
        animationIn.setDuration(300L);
        view.startAnimation(animationIn);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
