/*
 * Gives its children a size set from outside through public fields, as the capture screen does
 * with the camera preview size, and centers them in its own bounds. The layout's own measured size
 * always comes from its parent's spec. When the forced size is larger than the layout, children
 * overflow evenly on both sides.
 */
package com.iqiyi.finance.bankcardscan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out every child centered, with the fixed size when one is set.
 */
public class FixedSizeLayout extends ViewGroup {

    public FixedSizeLayout(Context context) {
        super(context);
    }

    public FixedSizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FixedSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Zero means unset. Both must be non-zero for measuring to force the size.
     */
    public int fixedWidth, fixedHeight;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If either size is zero, children are not measured here at all.
        if (fixedHeight != 0 && fixedWidth != 0) {
            int sizeW = View.MeasureSpec.makeMeasureSpec(fixedWidth, View.MeasureSpec.EXACTLY);
            int sizeH = View.MeasureSpec.makeMeasureSpec(fixedHeight, View.MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); ++i) {
                getChildAt(i).measure(sizeW, sizeH);
            }
        }
        setMeasuredDimension(
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each dimension falls back to the measured size on its own. Example: bounds 1080×1800
        // with a fixed 1080×1920 give offsetY = (1800−1920)/2 = −60, so the child spans −60..1860.
        int w = fixedWidth > 0 ? fixedWidth : getMeasuredWidth();
        int h = fixedHeight > 0 ? fixedHeight : getMeasuredHeight();
        int offsetX = 0 + (r - l - (w + 0)) / 2;
        int offsetY = 0 + (b - t - (h + 0)) / 2;
        int L = 0 + offsetX;
        int R = L + w;
        int T = 0 + offsetY;
        int B = T + h;
        for (int i = 0, N = getChildCount(); i < N; ++i) {
            View child = getChildAt(i);
            child.layout(L, T, R, B);
        }
    }
}
