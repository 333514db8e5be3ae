/*
 * Paints a fill level over the view's background. onDraw draws the background first, then a solid
 * grey rectangle held 2 px inside the right, top and bottom edges; its left edge comes from
 * BundleFactory.computeOffset, fed the remaining fraction 1 - fillPercent. setFillPercent only
 * stores the fraction that the next onDraw reads.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.common.text.util.BundleFactory;

public class BatteryLevelView extends ImageView {

    public float fillPercent;
    public Paint paint;
    public RectF fillRect;

    public BatteryLevelView(Context context) {
        super(context);
        fillPercent = 0.0F;
        paint = new Paint();
        fillRect = new RectF();
    }

    public BatteryLevelView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        fillPercent = 0.0F;
        paint = new Paint();
        fillRect = new RectF();
    }

    public void setFillPercent(float percent)
    {
        fillPercent = percent;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        getBackground().draw(canvas);
        int width = getWidth();
        // The offset is 3/25 of the view width, so a 100 px wide view gives 12.0.
        float offset = (float)(3 * width) / 25F;
        fillRect.left = BundleFactory.computeOffset(width - 2, offset, 1.0F - fillPercent, offset);
        fillRect.right = width - 2;
        fillRect.top = 2.0F;
        fillRect.bottom = getHeight() - 2;
        paint.setAlpha(254);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        paint.setColor(0xFFB0B0B0);
        canvas.drawRect(fillRect, paint);
    }
}
