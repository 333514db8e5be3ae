/*
 * Draws a filled circle in the unreached color over a ProgressBar, with a bold percentage in the
 * reached color centered on it. Colors, text size and a separate maximum come from PROGRESS_ATTRS.
 * setProgress clamps each value to that maximum, stores it and requests a redraw, which onDraw
 * then renders.
 */
package com.dortaza.js_pdf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.core.res.StyleableAttrs;

/**
 * Progress Bar
 * 自定进度条
 *
 */
public class NumberProgressBar extends ProgressBar {
    public Paint paint = new Paint();
    /**
     * percentage text color
     */
    public int reachedColor;
    /**
     * max progress value
     */
    public int maxValue;
    /**
     * circle color
     */
    public int unreachedColor;
    /**
     * progress value
     */
    public int progressValue;
    /**
     * text size
     */
    public float textSize;

    public NumberProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public NumberProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.PROGRESS_ATTRS);
        reachedColor = attributes.getColor(2, Color.BLUE);
        textSize = attributes.getDimension(3, 15);
        maxValue = attributes.getInteger(1, 100);
        unreachedColor = attributes.getColor(0, Color.GRAY);
        attributes.recycle();
    }

    @Override
    synchronized public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画圆
        float w = getWidth() / 2;
        // The circle's radius is half the width minus the thickness: for a width of 262, w is 131,
        // thickness is 35 and the radius is 96. w comes from integer division, so an odd width
        // loses half a pixel.
        float thickness = w / 131 * 35;

        paint.setStrokeWidth(0);
        //画背景圆
        paint.setColor(unreachedColor);
        canvas.drawCircle(w, w, w - thickness, paint);
        //设置字体大小、颜色
        paint.setColor(reachedColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);   //粗体
        // The percentage is computed against maxValue, not against the ProgressBar's own max: a
        // progressValue of 30 with a maxValue of 60 gives 50%.
        int percent = (int) (((float) progressValue / maxValue) * 100);
        float textWidth = paint.measureText(percent + "%");
        //绘制在圆的中心
        canvas.drawText(percent + "%", w - textWidth / 2, textSize / 2 + w, paint);
    }

    @Override
    synchronized public void setProgress(int progress) {
        // A negative value throws IllegalArgumentException; a value above maxValue is clamped, so
        // 150 with a maxValue of 100 stores 100.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        } else {
            if (progress > maxValue) {
                progress = maxValue;
            }
            if (progress <= maxValue) {
                progressValue = progress;
                super.setProgress(progress);
                postInvalidate();
            }
        }
    }
}
