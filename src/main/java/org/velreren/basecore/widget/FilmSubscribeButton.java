/*
 * Builds a subscribe button from an inflated layout that holds a label, a hidden animation image
 * and a clickable child, which stays disabled until the first setSubscribeState call. Taps on the
 * child go to the listener given to setOnClickListener, with this view as the source. A tap made
 * while the child is unselected arms pendingToast. The caller then reports the result through
 * setSubscribeState. If the toast is armed and the button is laid out, that call shows the toast,
 * fades the label and posts FilmSubscribeShowRunnable; otherwise the chosen look is applied at
 * once.
 */
package org.velreren.basecore.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.beat.R;

import app.ui.widgets.FilmSubscribeShowRunnable;
import app.ui.widgets.ToastHelper;

public class FilmSubscribeButton extends RelativeLayout implements View.OnClickListener {

    public TextView textView;
    public ImageView animationView;
    public OnClickListener clickListener;
    public View clickButton;
    public String normalText, selectedText, toastText;
    public boolean pendingToast = false;
    public int buttonWidth;

    public FilmSubscribeButton(Context context) {
        super(context);
        initViews();
    }

    public FilmSubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FilmSubscribeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Texts fall back to string resources only while they are still null. If anything in the
     * primary setup throws, the stack trace is printed and the alternate layout is inflated, using
     * the same view ids but without the Lottie asset.
     */
    public final void initViews() {
        if (normalText == null) {
            normalText = getContext().getString(R.string.subscribe_txt_normal);
        }

        if (selectedText == null) {
            selectedText = getContext().getString(R.string.subscribe_txt_done);
        }

        if (toastText == null) {
            toastText = getContext().getString(R.string.subscirbe_txt_toast);
        }

        try {

            View view = inflate(getContext(), R.layout.layout_button_film_subscribe, null);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            addView(view, params);
            animationView = view.findViewById(R.id.img_c);
            // Only a Lottie view gets the sub.json asset; a plain ImageView from the layout skips
            // this step.
            if (animationView instanceof LottieAnimationView) {
                ((LottieAnimationView) animationView).setAnimation("sub.json");
            }
            animationView.setVisibility(View.GONE);
            textView = view.findViewById(R.id.txt);
            clickButton = view.findViewById(R.id.btn_click);
            clickButton.setOnClickListener(this);
            // Kept disabled so taps do nothing until setSubscribeState reports a real state.
            clickButton.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            View view = inflate(getContext(), R.layout.layout_button_subscribe_1, null);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            addView(view, params);
            animationView = view.findViewById(R.id.img_c);
            animationView.setVisibility(View.GONE);
            textView = view.findViewById(R.id.txt);
            clickButton = view.findViewById(R.id.btn_click);
            clickButton.setOnClickListener(this);
            clickButton.setEnabled(false);
        }
    }

    public void setSubscribeState(boolean isSubscribed) {
        clickButton.setEnabled(true);
        if (isSubscribed) {

            // Width is read at call time. Before layout it is 0, so even an armed call gets the
            // immediate subscribed look and pendingToast stays true for a later call.
            buttonWidth = clickButton.getWidth();

            if (pendingToast && buttonWidth > 0) {
                pendingToast = false;
                if (!TextUtils.isEmpty(toastText)) {
                    ToastHelper.showToast(getContext(), toastText);
                }
                ObjectAnimator animation = ObjectAnimator.ofFloat(textView, "alpha", new float[]{1.0F, 0.0F});
                animation.setDuration(300);
                animation.start();
                // Disabled during the 300 ms fade so a second click cannot start the sequence
                // again; FilmSubscribeShowRunnable runs after the same 300 ms.
                clickButton.setEnabled(false);

                animationView.postDelayed(new FilmSubscribeShowRunnable(this), 300);
            } else {
                // Immediate subscribed look. It is used when no tap armed the toast, for example
                // on the initial state load, or when the button has no width yet.
                clickButton.setSelected(true);
                textView.setText(selectedText);
                // Alpha is reset because an earlier fade-out may have left the label fully
                // transparent.
                textView.setAlpha(1.0F);
                setTextColor(0xFF23D41E);
                setBackgroud(R.drawable.bg_film_btn_green);
            }
        } else {
            // Unsubscribed look; it restores full label alpha for the same reason.
            clickButton.setSelected(false);
            setBackgroud(R.drawable.round_rect_green);
            setTextColor(0xFFFFFFFF);
            textView.setText(normalText);
            textView.setAlpha(1.0F);
        }
    }

    /**
     * Counterpart of the fade-out in setSubscribeState, with the same 300 ms duration; it animates
     * only alpha and changes no text or colour.
     */
    public final void fadeInText() {
        ObjectAnimator animation = ObjectAnimator.ofFloat(textView, "alpha", new float[]{0, 1.0F});
        animation.setDuration(300);
        animation.start();
    }

    public TextView getTxt() {
        return textView;
    }

    @Override
    public void onClick(View v) {
        // Only a tap from the unselected state arms the toast; taps on an already subscribed
        // button are forwarded without it.
        if (!clickButton.isSelected()) {
            pendingToast = true;
        }
        if (clickListener != null) {
            // The listener receives this compound view, not the inner child that was tapped.
            clickListener.onClick(this);
        }
    }

    public void setBackgroud(int id) {
        if (clickButton != null) {
            clickButton.setBackgroundDrawable(getContext().getResources().getDrawable(id));
        }
    }

    /**
     * New text shows only on the next setSubscribeState call; the label is not updated here.
     */
    public void setNormalText(String newnormalText) {
        normalText = newnormalText;
    }

    /**
     * Stores the listener instead of registering it on this view, so only taps on the inner child
     * reach it, by way of onClick.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setSelectedText(String newselectedText) {
        selectedText = newselectedText;
    }

    public void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * Empty or null text suppresses the toast, but the fade still runs.
     */
    public void setToastText(String newtoastText) {
        toastText = newtoastText;
    }



}
