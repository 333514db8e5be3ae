/*
 * Frame that clips itself and its children to a rectangle with rounded top corners and square
 * bottom corners; the path is rebuilt whenever the size changes.
 */
package com.iqiyi.finance.commonforpay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.iqiyi.beat.R;

public class RoundFrameLayout extends FrameLayout {
    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clearing the will-not-draw flag lets the framework call the overridden draw, where the
        // clip is applied.
        setWillNotDraw(false);
        path = new Path();
        //上半圆角
        int radius = getResources().getDimensionPixelOffset(R.dimen.f_dimen_fragment_container_radius);
        // Radii come in pairs clockwise from the top-left, so the top-left and top-right corners
        // get the radius and the bottom-right and bottom-left stay square.
        cornerRadii = new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f};
    }

    /**
     * 圆角矩形
     */
    public Path path;

    public float[] cornerRadii;

    public RectF bounds = new RectF();

    @Override
    public void draw(Canvas canvas) {
        canvas.clipPath(path);
        super.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = w;
        bounds.bottom = h;
        path.reset();
        path.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
    }

}
