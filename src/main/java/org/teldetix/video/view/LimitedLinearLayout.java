/*
 * Caps a LinearLayout's measured size at maxWidth and maxHeight pixel limits, read from layout
 * attributes or set in code. onMeasure rewrites each incoming MeasureSpec through limitedSpec
 * before LinearLayout does its own measuring, so children are measured inside the cap. Each setter
 * stores a new limit and requests a fresh layout.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.res.Styleable;

/**
 * Specify the maximum width/height of a linear layout.
 */
public class LimitedLinearLayout extends LinearLayout {

    public int maxHeight;
    public int maxWidth;

    public LimitedLinearLayout(Context context) {
        this(context, null);
    }

    public LimitedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // default value
        maxHeight = Integer.MAX_VALUE;
        maxWidth = Integer.MAX_VALUE;
        // check for maxHeight and maxWidth attribute values
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.LIMITED_LINEAR_LAYOUT);
        // Indexes 0 and 1 are positions in the Styleable.LIMITED_LINEAR_LAYOUT array; an absent
        // attribute leaves the Integer.MAX_VALUE default, which means no cap.
        maxHeight = a.getDimensionPixelSize(0, maxHeight);
        maxWidth = a.getDimensionPixelSize(1, maxWidth);
        a.recycle();
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int width = Math.min(widthSize, maxWidth);
        int height = Math.min(heightSize, maxHeight);
        int widthSpec = limitedSpec(widthMeasureSpec, width, maxWidth);
        int heightSpec = limitedSpec(heightMeasureSpec, height, maxHeight);

        super.onMeasure(widthSpec, heightSpec);
    }

    private static int limitedSpec(int spec, int size, int max) {
        int mode = View.MeasureSpec.getMode(spec);
        // An UNSPECIFIED spec carries no usable size, so a finite cap turns it into AT_MOST max;
        // for example, maxHeight 400 gives AT_MOST 400. Without a cap, UNSPECIFIED passes through
        // as is.
        if (mode == View.MeasureSpec.UNSPECIFIED && max != Integer.MAX_VALUE) {
            return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST);
        }
        // Otherwise the parent's mode is kept with the clamped size: EXACTLY 500 with maxWidth 300
        // becomes EXACTLY 300, and AT_MOST 200 stays AT_MOST 200.
        return View.MeasureSpec.makeMeasureSpec(size, mode);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        requestLayout();
    }
}
