/*
 * Draws a horizontal dashed line across the view's full width at its vertical centre, 1 dp thick,
 * in a colour set through setDashColor.
 */
package com.iqiyi.basepay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import app.util2.AppUtils;

public class DashedLine extends View {
    public Paint paint;
    public Path path;

    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(AppUtils.dp2px(context, 1.0F));
        // The dash pattern is 5 px drawn and 5 px gap, starting at phase 0; these values are
        // pixels, not dp.
        PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
        paint.setPathEffect(effects);
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt on every draw so it follows the current size; getHeight()/2 uses
        // integer division.
        path.reset();
        path.moveTo(0, this.getHeight() / 2);
        path.lineTo(this.getWidth(), this.getHeight() / 2);
        canvas.drawPath(path, paint);
    }

    public void setDashColor(int color) {
        paint.setColor(color);
    }
}
