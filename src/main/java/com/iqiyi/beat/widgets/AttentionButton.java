/*
 * A follow toggle that inflates its own layout and shows either a Lottie animation or a plain text
 * label, chosen once from a styled boolean attribute. setAttention records the state and then
 * drives whichever child the flag selects: the animation is played or set to its last or first
 * frame, while the label is selected, relabelled and may resize the whole view between two widths
 * read at construction.
 */
package com.iqiyi.beat.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.beat.R;

import app.core.AttrIds;

import java.util.HashMap;

public final class AttentionButton extends ConstraintLayout {
    /**
     * Chooses the animation over the text label; setLottie changes only which branch setAttention
     * takes, not the child visibility fixed in the constructor.
     */
    public boolean lottie;
    /**
     * Width applied when the state becomes followed; zero, the default, turns off resizing
     * altogether.
     */
    public int unAttentionWidth;
    /**
     * Width applied when the state becomes not followed, taken from the declared layout width.
     */
    public int attentionWidth;
    private boolean attention;
    public HashMap viewCache;

    public AttentionButton(Context context) {
        this(context, null, 0);
    }

    public AttentionButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AttentionButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        ViewGroup.inflate(context, R.layout.view_attention_button, this);
        // Index 0 of this attribute set supplies the animation flag and index 1 the width used for
        // the followed state.
        TypedArray buttonAttrs = context.obtainStyledAttributes(attributeSet, AttrIds.colorAttrs);
        this.lottie = buttonAttrs.getBoolean(0, false);
        this.unAttentionWidth = buttonAttrs.getDimensionPixelSize(1, 0);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findCachedViewById(R.id.attention_lottie);
        lottieAnimationView.setVisibility(this.lottie ? View.VISIBLE : View.GONE);
        TextView textView = (TextView) findCachedViewById(R.id.acctntion_normal);
        // Exactly one child is visible: the label takes the opposite visibility of the animation.
        textView.setVisibility(this.lottie ^ true ? View.VISIBLE : View.GONE);
        TypedArray widthAttrs = context.obtainStyledAttributes(attributeSet, new int[]{android.R.attr.layout_width});
        // The width is read only when the layout declares one; otherwise attentionWidth stays 0.
        if (widthAttrs.hasValue(0)) {
            this.attentionWidth = widthAttrs.getDimensionPixelSize(0, 0);
        }
        // Both typed arrays are recycled after their last read.
        widthAttrs.recycle();
        buttonAttrs.recycle();
    }

    public final boolean getAttention() {
        return this.attention;
    }

    public final int getAttentionWidth() {
        return this.attentionWidth;
    }

    public final boolean getLottie() {
        return this.lottie;
    }

    public final int getUnAttentionWidth() {
        return this.unAttentionWidth;
    }

    /**
     * Stores the state and updates the view without notifying anyone; callers read it back through
     * getAttention.
     */
    public final void setAttention(boolean attention) {
        LottieAnimationView lottieAnimationView;
        float progress;
        this.attention = attention;
        if (this.lottie) {
            if (attention) {
                // A view with alpha at or below zero cannot show the animation, so it jumps to the
                // last frame instead of playing.
                if (getAlpha() <= 0) {
                    lottieAnimationView = (LottieAnimationView) findCachedViewById(R.id.attention_lottie);
                    progress = 1.0f;
                } else {
                    ((LottieAnimationView) findCachedViewById(R.id.attention_lottie)).playAnimation();
                    return;
                }
            } else {
                // Unfollowing resets the animation to its first frame without playing it.
                lottieAnimationView = (LottieAnimationView) findCachedViewById(R.id.attention_lottie);
                progress = 0.0f;
            }
            lottieAnimationView.setProgress(progress);
            return;
        }
        TextView textView = (TextView) findCachedViewById(R.id.acctntion_normal);
        textView.setSelected(attention);
        // The label switches between the followed and follow texts, and setSelected lets a
        // selector background or colour follow the state.
        textView.setText(attention ? "已关注" : "关注");
        // Resizing happens only when a followed width was configured; for example, with 60 px here
        // and a declared width of 80 px, setAttention(true) sets 60 and setAttention(false) sets
        // 80.
        if (this.unAttentionWidth > 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // The width comes from layout parameters set by the parent, so this line expects the
            // view to be attached to a layout.
            getLayoutParams().width = attention ? this.unAttentionWidth : this.attentionWidth;
            requestLayout();
        }
    }

    public final void setAttentionWidth(int attentionWidth) {
        this.attentionWidth = attentionWidth;
    }

    public final void setLottie(boolean lottie) {
        this.lottie = lottie;
    }

    public final void setUnAttentionWidth(int unAttentionWidth) {
        this.unAttentionWidth = unAttentionWidth;
    }

    /**
     * Returns the child for an id and memoizes it; a null result is stored but looked up again on
     * the next call.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(viewId);
        this.viewCache.put(Integer.valueOf(viewId), findViewById);
        return findViewById;
    }
}
