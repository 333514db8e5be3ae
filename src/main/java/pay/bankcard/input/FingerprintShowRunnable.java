/*
 * Posted by onViewCreated with a 500 ms delay. It sets the top overlay to the p_color_7F000000
 * color and fades it in from transparent over 500 ms.
 */
package pay.bankcard.input;

import android.view.animation.AlphaAnimation;

import com.iqiyi.beat.R;

import app.pay.flow2.BaseFragment;

public class FingerprintShowRunnable implements Runnable {
    public final FingerprintBaseFragment fragment;

    public FingerprintShowRunnable(FingerprintBaseFragment fingerprintBaseFragment) {
        this.fragment = fingerprintBaseFragment;
    }

    @Override
    public void run() {
        BaseFragment baseFragment = this.fragment;
        int flag = FingerprintBaseFragment.defaultFlag;
        // The page may have changed during the 500 ms wait, so nothing runs unless the host is
        // ready.
        if (baseFragment.isHostReady()) {
            FingerprintBaseFragment fingerprintBaseFragment = this.fragment;
            fingerprintBaseFragment.topLayout.setBackgroundColor(fingerprintBaseFragment.getResources().getColor(R.color.p_color_7F000000));
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            this.fragment.topLayout.startAnimation(alphaAnimation);
        }
    }
}
