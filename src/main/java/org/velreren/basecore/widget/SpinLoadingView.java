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

import d.b.a.a0.e;
import d.b.a.d_2;
import d.b.a.p;

import java.lang.ref.WeakReference;

import app.ui.attr.ThemeAttrs;

public class SpinLoadingView extends LottieAnimationView {
    public boolean autoPlay = false;

    public void initAttributes(final AttributeSet attrs, final int defStyleAttr, final int defStyleRes){
        final TypedArray ta = getContext().obtainStyledAttributes(attrs, ThemeAttrs.secondaryAttrIds, defStyleAttr, defStyleRes);

        if(ta!=null){
            autoPlay = ta.getBoolean(0, false);
            // Attribute index 5 of the set is checked only for presence; without a value the
            // bundled spin animation is loaded.
            if(!ta.hasValue(5)){
                setAnimation("spin_loading.json");
            }
            ta.recycle();
        }
        // The listener holds the view weakly, so registering it does not keep a detached view
        // alive.
        WeakAnimatorUpdateListener listener =
                    new WeakAnimatorUpdateListener(this);
        j.h.f_3.add(listener);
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
        // Playing only when visible avoids running an animation nobody can see.
        if(autoPlay && getVisibility()==View.VISIBLE){
            l();
        }
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Animation stops on detach no matter what autoPlay says.
        e();
    }


    /**
     * Turning autoPlay off leaves the current play state as it is; only enabling it starts or
     * stops playback.
     */
    public void setAutoPlay(boolean play){
        autoPlay = play;
        int vs = getVisibility();
        if(autoPlay){
            if(vs==View.VISIBLE){
                l();
            }else{
                e();
            }
        }
    }

    public void setLoadingColor(final int color) {
        // The "**" key path matches every layer, so the whole animation is tinted.
        e keyPath = new e("**");
        ColorFilter colorFilter = p.C;
        d.b.a.e0.e colorCallback = new d.b.a.e0.e() {
            @Override
            public Object a(d.b.a.e0.b frameInfo) {
                // SRC_ATOP keeps each layer's shape and alpha and replaces only its color.
                return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        };
        j.a(keyPath, colorFilter, new d_2(this, colorCallback));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility==View.VISIBLE){
            if(autoPlay){
                if(visibility==View.VISIBLE){
                    l();
                }else{
                    e();
                }
            }
        }else{
            // Any non-visible state stops playback even when autoPlay is set.
            e();
        }
    }

    public static class WeakAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        public WeakReference<LottieAnimationView> viewRef;
        public WeakAnimatorUpdateListener(LottieAnimationView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            LottieAnimationView view = viewRef.get();
            // Each frame, a view that is still playing but no longer visible is stopped, covering
            // visibility changes that skip setVisibility.
            if(view!=null && view.getVisibility()!=View.VISIBLE &&
                  view.k()){
                view.e();
            }
        }
    }
}
