/*
 * A Lottie animation view used as a loading spinner that ties playback to visibility and window
 * attachment. initAttributes reads the autoPlay flag, loads the bundled spin_loading.json unless
 * the attributes hold a value at index 5, and registers a listener that reaches the view only
 * through a weak reference and cancels playback whenever the view is animating while not visible.
 * Attaching to the window starts playback when autoPlay is set and the view is visible; detaching
 * or hiding cancels it. setLoadingColor tints all layers with one colour.
 */
package org.velreren.basecore.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

import java.lang.ref.WeakReference;

import app.ui.attr.ThemeAttrs;

public class SpinLoadingView extends LottieAnimationView {
    public boolean autoPlay = false;

    public void initAttributes(final AttributeSet attrs, final int defStyleAttr, final int defStyleRes){
        // With the single-argument constructor attrs is null, so autoPlay stays false and the
        // bundled animation is loaded.
        final TypedArray ta = getContext().obtainStyledAttributes(attrs, ThemeAttrs.secondaryAttrIds, defStyleAttr, defStyleRes);

        if(ta!=null){
            autoPlay = ta.getBoolean(0, false);
            if(!ta.hasValue(5)){
                setAnimation("spin_loading.json");
            }
            ta.recycle();
        }
        // The listener holds the view only weakly, so it does not by itself keep the view
        // reachable.
        WeakAnimatorUpdateListener listener =
                    new WeakAnimatorUpdateListener(this);
        addAnimatorUpdateListener(listener);
    }

    public SpinLoadingView(final Context context) {
        super(context);
        initAttributes(null, 0, 0);
    }

    public SpinLoadingView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }

    public SpinLoadingView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached while hidden does not start here; setVisibility starts it once it
        // becomes visible.
        if(autoPlay && getVisibility()==View.VISIBLE){
            playAnimation();
        }
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator from running for a view that is no longer in a window.
        cancelAnimation();
    }


    /**
     * Passing false only stores the flag and leaves a running animation as it is.
     */
    public void setAutoPlay(boolean play){
        autoPlay = play;
        int vs = getVisibility();
        if(autoPlay){
            if(vs==View.VISIBLE){
                playAnimation();
            }else{
                cancelAnimation();
            }
        }
    }

    public void setLoadingColor(final int color) {
        // The "**" key path matches every layer, so each one is drawn in the given colour with
        // SRC_ATOP, which keeps the layer's own alpha.
        KeyPath keyPath = new KeyPath("**");
        ColorFilter colorFilter = LottieProperty.COLOR_FILTER;
        SimpleLottieValueCallback<ColorFilter> colorCallback = new SimpleLottieValueCallback<ColorFilter>() {
            @Override
            public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        };
        addValueCallback(keyPath, colorFilter, colorCallback);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility==View.VISIBLE){
            if(autoPlay){
                if(visibility==View.VISIBLE){
                    playAnimation();
                }else{
                    cancelAnimation();
                }
            }
        }else{
            cancelAnimation();
        }
    }

    /**
     * Static so it holds no implicit reference to an enclosing view.
     */
    public static class WeakAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        public WeakReference<LottieAnimationView> viewRef;
        public WeakAnimatorUpdateListener(LottieAnimationView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            LottieAnimationView view = viewRef.get();
            // Catches a view left animating while its own visibility is not VISIBLE, for example
            // when playAnimation was called while it was hidden.
            if(view!=null && view.getVisibility()!=View.VISIBLE &&
                  view.isAnimating()){
                view.cancelAnimation();
            }
        }
    }
}
