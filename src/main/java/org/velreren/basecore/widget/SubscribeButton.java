/*
 * A subscribe button that inflates its own layout, shows a normal or a selected text, and animates
 * its width when the user subscribes. A click while unselected sets toAnimate and forwards to the
 * listener given to setOnClickListener. setSubscribeState(true) with toAnimate set and a measured
 * width shows the toast, fades the text out and shrinks the button towards a square of its height.
 * 400 ms later playSelectAnimation fades the selected text in and widens the button back to its
 * stored width. Otherwise the new state is applied at once without animation.
 */
package org.velreren.basecore.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.beat.R;

import app.ui.widgets.ToastHelper;

public class SubscribeButton extends RelativeLayout implements View.OnClickListener {
    public View buttonView;
    public TextView textView;
    public ImageView statusIcon;
    /**
     * Holds the listener given to setOnClickListener; it is called from onClick with this button
     * as the source.
     */
    public OnClickListener clickListener;
    public String selectedText;
    public String normalText;
    public String toastText;
    /**
     * Set by a click on an unselected button or by setToAnima, and consumed by the next
     * setSubscribeState(true) that can animate.
     */
    public boolean toAnimate;
    /**
     * Width saved before shrinking and used as the final width when growing back.
     */
    public int buttonWidth;

    /**
     * Shared by both size animations; each animated value is written straight into the inflated
     * view's layout width in pixels.
     */
    public ValueAnimator.AnimatorUpdateListener sizeUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float scale = (Float) animation.getAnimatedValue();
            buttonView.getLayoutParams().width = (int) scale;
            buttonView.requestLayout();
        }
    };

    public void setSubscribeState(boolean selected) {
        // Re-enables clicks, which initView leaves disabled.
        buttonView.setEnabled(true);
        if (selected) {
            buttonWidth = buttonView.getWidth();
            // A width of 0 means the view is not measured yet, so the state is applied without
            // animation and toAnimate stays set.
            if (toAnimate && buttonWidth > 0) {
                toAnimate = false;
                if (!TextUtils.isEmpty(toastText)) {
                    ToastHelper.show(getContext(), toastText);
                }
                play(buttonView);
                // Returning skips the alpha reset below, because the animations fade the text out
                // and back in.
                return;
            }
            buttonView.setSelected(true);
            textView.setText(selectedText);


        } else {
            buttonView.setSelected(false);
            textView.setText(normalText);
        }
        textView.setAlpha(1f);
    }

    protected void play(final View target) {
        ObjectAnimator textFadeOut = ObjectAnimator.ofFloat(textView, "alpha", 1, 0);
        textFadeOut.setDuration(300);
        textFadeOut.start();
        buttonView.setEnabled(false);
        final int buttonHeight = target.getHeight();
        // Example: width 200 and height 60 animate through 200, 48, 72, 54 and end at 60, a width
        // equal to the height.
        ValueAnimator animator = ValueAnimator.ofFloat(buttonWidth, buttonHeight * 0.8f, buttonHeight * 1.2f, buttonHeight * 0.9f, buttonHeight).setDuration(600);
        animator.addUpdateListener(sizeUpdateListener);
        animator.start();
        // Starts 400 ms into the 600 ms shrink, so both size animators write the width for the
        // last 200 ms.
        statusIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                playSelectAnimation(SubscribeButton.this);
            }

        }, 400);
    }

    public abstract static class SubscribeAnimationListener extends AnimatorListenerAdapter {

    }

    public void setSubscribeAnimationListen(SubscribeAnimationListener listener) {
    }


    public SubscribeButton(Context context) {
        super(context);
        initView();
    }

    public SubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SubscribeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // These fields are still null during construction, so the string resources act as defaults
        // and later setter calls overwrite them.
        if (normalText == null) {
            normalText = getContext().getString(R.string.subscribe_txt_normal);
        }
        if (selectedText == null) {
            selectedText = getContext().getString(R.string.subscribe_txt_done);
        }
        if (toastText == null)
            toastText = getContext().getString(R.string.subscirbe_txt_toast);
        View view = null;
        try {
            // Inflated without a parent and then added with match-parent params, centred
            // horizontally.
            view = inflate(getContext(), R.layout.layout_button_subscribe, null);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.addRule(CENTER_HORIZONTAL, TRUE);
            addView(view, lp);
            statusIcon = ((ImageView) view.findViewById(R.id.img_c));
            // The Lottie animation is set only when the layout uses a Lottie view; the icon starts
            // hidden either way.
            if (statusIcon instanceof LottieAnimationView)
                ((LottieAnimationView) statusIcon).setAnimation("subscribe.json");
            statusIcon.setVisibility(GONE);
            textView = ((TextView) view.findViewById(R.id.txt));
            buttonView = view;
            buttonView.setOnClickListener(this);
            // Stays disabled until the first setSubscribeState call.
            buttonView.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            //加载出现异常时使用备用布局
            view = inflate(getContext(), R.layout.layout_button_subscribe_1, null);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.addRule(CENTER_HORIZONTAL, TRUE);
            addView(view, lp);
            statusIcon = ((ImageView) view.findViewById(R.id.img_c));
            statusIcon.setVisibility(GONE);
            textView = ((TextView) view.findViewById(R.id.txt));
            buttonView = view;
            buttonView.setOnClickListener(this);
            buttonView.setEnabled(false);
        }
    }

    public TextView getTxt() {
        return textView;
    }

    @Override
    public void onClick(View v) {
        // A click on an already selected button is forwarded without scheduling the animation.
        if (!buttonView.isSelected()) {
            toAnimate = true;
        }
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    /**
     * Static and given the button explicitly; it reads the buttonWidth that setSubscribeState
     * saved before the shrink started.
     */
    public static void playSelectAnimation(final SubscribeButton btn) {
        ObjectAnimator textFadeIn = ObjectAnimator.ofFloat(btn.textView, "alpha", 0, 1);
        textFadeIn.setDuration(300);
        textFadeIn.start();
        btn.buttonView.setSelected(true);
        btn.textView.setText(btn.selectedText);

        final int buttonWidth = btn.buttonWidth;
        final int buttonHeight = btn.buttonView.getHeight();
        // Example: height 60 and saved width 200 animate through 60, 220, 190, 210 and end at 200.
        ValueAnimator animator = ValueAnimator.ofFloat(buttonHeight, buttonWidth * 1.1f, buttonWidth * 0.95f, buttonWidth * 1.05f, buttonWidth).setDuration(600);
        animator.addUpdateListener(btn.sizeUpdateListener);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clicks stay disabled from the start of play until this grow finishes.
                btn.buttonView.setEnabled(true);
            }
        });
        animator.start();
    }

    public void setNormalText(String normalText) {
        this.normalText = normalText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Does not call super, so the outer layout itself gets no click listener; the given
        // listener runs only from onClick on the inner view.
        this.clickListener = listener;
    }

    public void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }

    }

    public void setBackgroud(int resId) {
        if (buttonView != null) {
            buttonView.setBackgroundDrawable(getContext().getResources().getDrawable(resId));
        }
    }

    /**
     * Lets callers request the animation for the next selected state without a click.
     */
    public void setToAnima(boolean isToAnima) {
        this.toAnimate = isToAnima;
    }
}
