/*
 * Image view whose measured height is its measured width times mRatio, which is read from the
 * RatioImage attribute or set through setHeightRatio. A ratio of 0 or less defers to the parent
 * measurement.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import base.core.res.StyleableAttrs;

public class KeepRatioImageView extends QiyiDraweeView {
    public float mRatio;

    public KeepRatioImageView(Context context) {
        // Reads no attributes, so mRatio stays 0 until setHeightRatio is called.
        super(context);
    }

    public KeepRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                StyleableAttrs.RatioImage, 0, 0);
        try {
            mRatio = a.getFloat(0, 0f);
        } finally {
            a.recycle();
        }
    }

    public double getHeightRatio() {
        return mRatio;
    }

    public void setHeightRatio(float ratio) {
        // Changes of 0.000001 or less are ignored, so layout is requested only for a real change.
        if (Math.abs(mRatio - ratio) > 0.000001f) {
            mRatio = ratio;
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio > 0) {
            // Uses the width spec's size whatever its mode; a width of 400 with ratio 0.5 measures
            // 400 by 200.
            int imageWidth = MeasureSpec.getSize(widthMeasureSpec);
            int imageHeight = (int)(imageWidth * mRatio);
            setMeasuredDimension(imageWidth, imageHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
