/*
 * Provides a LinearLayout base whose two methods animate a bottom-sheet style popup, moving a
 * content view vertically by its own height and showing or clearing a backdrop on a second view.
 * The methods share no state; each call starts its animations at once and a null argument skips
 * that view's part.
 */
package com.velreren.financesdk.forpay.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.iqiyi.beat.R;

public class BasePopDialog extends LinearLayout {

    public BasePopDialog(Context context) {
        super(context);
    }

    public BasePopDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Moves slideView from its current position down by one full height of itself over 500 ms. The
     * backdrop view loses its color at the start rather than after the slide. The animation alone
     * does not change either view's layout position or visibility.
     */
    public void slideOut(final View view, final View slideView) {
        TranslateAnimation slideOutAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.00f, Animation.RELATIVE_TO_SELF, 0.00f,
                Animation.RELATIVE_TO_SELF, 0.00f, Animation.RELATIVE_TO_SELF, 1.0f
        );
        slideOutAnimation.setDuration(500);
        if (slideView != null) {
            slideView.startAnimation(slideOutAnimation);
        }

        if (view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Moves slideView up from one of its own heights below its place to its place over 500 ms; the
     * backdrop stays unchanged until the slide has finished.
     */
    public void slideIn(final View view, final View slideView) {
        TranslateAnimation slidIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.00f, Animation.RELATIVE_TO_SELF, 0.00f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.00f
        );
        slidIn.setDuration(500);
        if (slideView != null) {
            slideView.startAnimation(slidIn);
        }

        if (view != null) {
            // The 500 ms delay matches the slide duration, so the translucent backdrop color is
            // set and faded in from alpha 0 to 1 over a further 500 ms only after the content is
            // in place, about one second in total.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {

                        view.setBackgroundColor(getResources().getColor(R.color.p_color_7F000000));
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        alphaAnimation.setDuration(500);
                        view.startAnimation(alphaAnimation);
                    }
                }
            }, 500);

        }

    }


}
