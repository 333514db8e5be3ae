/*
 * Image view whose measured width is its measured height times a ratio, which is read from the
 * HeightRatioImage attribute or set in code. A ratio of 0 or less falls back to the parent
 * measurement.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.device.util.DeviceUtils;

import base.core.res.StyleableAttrs;

public class KeepHeightRatioImageView extends QiyiDraweeView {
    public float mRatio;

    public KeepHeightRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public KeepHeightRatioImageView(Context context) {
        // This constructor reads no attributes, so mRatio stays 0 until setRatio is called.
        super(context);
    }

    public KeepHeightRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                StyleableAttrs.HeightRatioImage, 0, 0);
        try {
            // Reads index 0 of the HeightRatioImage set; a missing attribute gives 0, which
            // disables the ratio.
            mRatio = a.getFloat(0, 0f);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio > 0) {
            // Only the height spec's size is used, whatever its mode, and the width spec is
            // ignored. A height of 300 with ratio 1.5 measures 450 by 300.
            int imageHeight = MeasureSpec.getSize(heightMeasureSpec);
            int imageWidth = (int)(imageHeight*mRatio);
            setMeasuredDimension(imageWidth, imageHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 设置宽高比
     */
    public void setRatio(float ratio) {
        // Layout is requested only when the ratio actually changes.
        if (!DeviceUtils.floatEquals(mRatio, ratio)) {
            mRatio = ratio;
            requestLayout();
        }
    }
}
