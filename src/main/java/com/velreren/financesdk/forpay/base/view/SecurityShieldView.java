/*
 * Pulses an image view's opacity between full and half for as long as it stays attached.
 * playTransAnim fades from 1.0 to 0.5, and that animation's end starts the reverse fade from 0.5
 * to 1.0, whose end starts the first again. The two therefore alternate with no repeat count. Both
 * animations are created on first use and reused, and detaching clears their listeners and drops
 * them.
 */
package com.velreren.financesdk.forpay.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

import fingerprint.check.BankCardLog;

public class SecurityShieldView extends AppCompatImageView {
    public static final String TAG = SecurityShieldView.class.getSimpleName();
    public AlphaAnimation transAnim;
    public AlphaAnimation transReverseAnim;

    public SecurityShieldView(Context context) {
        this(context, null);
    }

    public SecurityShieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecurityShieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void setTransAnim(final long duration) {
        BankCardLog.logDebug(TAG, "setTransAnim");
        if (transAnim == null) {
            // The animation is created only once, so the duration passed on first use stays for
            // every later pass because later calls skip this block.
            transAnim = new AlphaAnimation(1.0f, 0.5f);
            transAnim.setDuration(duration);
            // Fill-after holds the 0.5 alpha between the end of this fade and the start of the
            // reverse one.
            transAnim.setFillAfter(true);
            transAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Handing off from the end callback is what keeps the pulse going.
                    playReverseAnim(SecurityShieldView.this, duration);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        startAnimation(transAnim);
    }

    private void setTransReverseAnim(final long duration) {
        BankCardLog.logDebug(TAG, "setTransReverseAnim");
        if (transReverseAnim == null) {
            transReverseAnim = new AlphaAnimation(0.5f, 1.0f);
            transReverseAnim.setDuration(duration);
            transReverseAnim.setFillAfter(true);
            transReverseAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    playTransAnim(SecurityShieldView.this, duration);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        startAnimation(transReverseAnim);
    }

    public void setAnimationDuration(long duration) {
    }

    public static void playTransAnim(SecurityShieldView image, long duration) {
        // This is the entry point that starts the cycle on the given view.
        image.setTransAnim(duration);
    }

    public static void playReverseAnim(SecurityShieldView image, long duration) {
        image.setTransReverseAnim(duration);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (transAnim != null) {
            // The listener is removed before cancel because cancelling a started animation fires
            // its end callback, which would otherwise start the other fade.
            transAnim.setAnimationListener(null);
            transAnim.cancel();
            // Nulling the field lets a later play rebuild both animations with a new duration.
            transAnim = null;
        }
        if (transReverseAnim != null) {
            transReverseAnim.setAnimationListener(null);
            transReverseAnim.cancel();
            transReverseAnim = null;
        }
    }
}
