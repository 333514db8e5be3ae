/*
 * Replaces the circular loader with a Lottie animation from header_loading.json, scaled and moved
 * by pull distance and looped while refreshing. initViews is overridden without calling super, so
 * the HeaderView constructor builds only the animation view and loadingView stays null. The
 * constructor then raises offsetToRefresh to 60dp, and bindIndicator copies that value into the
 * indicator. onReset shows the animation at frame zero; onRefreshBegin loops it until
 * onRefreshComplete hides it and restores the full progress range.
 */
package org.velreren.basecore.widget.ptr.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

import android.graphics.ColorFilter;

import display.compat.DensityUtils;

import java.lang.ref.WeakReference;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

import platform.core.lib.widget.refresh.indicator.PtrIndicator;

public class HeaderNewView extends HeaderView {
    public LottieAnimationView animView;

    /**
     * Gap in pixels between the animation's bottom edge and the pulled edge once the pull is past
     * the refresh offset.
     */
    public int bottomPadding = DensityUtils.dpToPx(15f);

    /**
     * Whenever the animator's value exceeds 0.5144, it sets progress back to 0.274, so playback
     * keeps cycling over that stretch instead of running to the end.
     */
    public static class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        /**
         * A weak reference, so the listener registered on the view does not hold that view
         * strongly.
         */
        public WeakReference<LottieAnimationView> viewRef;
        
        public AnimationUpdateListener(LottieAnimationView animView) {
            viewRef = new WeakReference<>(animView);
        }
        
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            LottieAnimationView view = viewRef.get();
            if (view == null) {
                return;
            }

            // Stops an animation that is still running after the view has been hidden.
            if (view.getVisibility() != View.VISIBLE && view.isAnimating()) {
                view.cancelAnimation();
            }

            if (animation != null) {
                if (animation.getAnimatedValue() != null) {
                    if (((Float)animation.getAnimatedValue()) > 0.5144f) {
                        view.setProgress(0.274f);
                    }
                }
            }
        }
    }

    @Override
    public void onReset() {
        animView.setVisibility(VISIBLE);
        // Frame zero is shown for the next pull.
        animView.setProgress(0);
    }

    @Override
    public void onRefreshComplete() {
        animView.setVisibility(INVISIBLE);
        animView.cancelAnimation();
        // Restores the full progress range for the next pull.
        animView.setMinAndMaxProgress(0F, 1.0F);
    }

    @Override
    public void onRefreshBegin() {
        animView.playAnimation();
        // Repeats without end until onRefreshComplete.
        animView.setRepeatCount(LottieDrawable.INFINITE);
    }

    @Override
    public void onUIPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus state) {
        int offset = indicator.currentPos;
        // The scale grows linearly to a 0.5 cap at the refresh offset. With offsetToRefresh at
        // 60dp, a 30dp pull gives 0.25.
        float scale = Math.min(0.5f * offset / offsetToRefresh, 0.5f);
        animView.setScale(scale);
        // Below the refresh offset the bottom edge follows the pull. Once the pull is at least
        // bottomPadding past it, the bottom sits bottomPadding above the pulled edge. In between,
        // no branch runs and the last translation stays.
        if (offset - offsetToRefresh < 0) {
            animView.setTranslationY(offset - animView.getHeight());
        } else if (offset - offsetToRefresh < 0 || offset - offsetToRefresh >= bottomPadding) {
            animView.setTranslationY(offset - animView.getHeight() - bottomPadding);
        }
        invalidate();
    }

    @Override
    public void bindIndicator(PtrAbstractLayout ptrLayout, PtrIndicator ptrIndicator) {
        indicator = ptrIndicator;
        // Sends the 60dp offset set in the constructor to the indicator.
        ptrIndicator.offsetToRefresh = offsetToRefresh;
    }

    @Override
    public void initViews(Context context) {
        animView = new LottieAnimationView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Starts at the same 0.5 scale that onUIPositionChanged caps at.
        animView.setScale(0.5f);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(animView, layoutParams);
        animView.addAnimatorUpdateListener(new AnimationUpdateListener(animView));
        animView.setAnimation("header_loading.json");
        animView.setVisibility(INVISIBLE);
    }

    @Override
    public void setAnimColor(final int color) {
        // The "**" key path matches every layer, so the whole animation is tinted with the given
        // color using SRC_ATOP.
        animView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new SimpleLottieValueCallback<ColorFilter>() {
            @Override
            public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        });
    }

    public HeaderNewView(Context context) {
        this(context, null);
    }

    public HeaderNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderNewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Overrides the 52dp that the HeaderView constructor set.
        offsetToRefresh = DensityUtils.dpToPxWithContext(context, 60f);
    }
}
