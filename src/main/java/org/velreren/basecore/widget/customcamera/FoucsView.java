/*
 * Square focus indicator that sizes itself to a fixed side and draws a hollow box with four short
 * ticks pointing inward from the middle of each edge. onMeasure derives the centre and radius from
 * the size given at construction, and onDraw uses them, so drawing depends on a measure pass
 * having run first.
 */
package org.velreren.basecore.widget.customcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class FoucsView extends View {

    // 中心X轴坐标
    public int centerX;

    // 中心Y轴坐标
    public int centerY;

    // 尺寸
    public int size;

    // 半径
    public int radius;

    public Paint paint;

    /**
     * size is the side length in pixels for both width and height; JCameraView passes a quarter of
     * the screen width.
     */
    public FoucsView(Context context, int size) {
        super(context);
        this.size = size;

        // 初始化画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(0xFF00CC00);
        paint.setStrokeWidth(3);
        // The stroke-only style draws outlines, so the box stays hollow over the preview.
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With size 200, onMeasure gives centre 100 and radius 98, so the box spans 2 to 198, and
        // each tick runs from 2 to 20 pixels in from its edge.
        super.onDraw(canvas);
        // 画一个方框
        canvas.drawRect(centerX - radius, centerY - radius, centerX + radius,
                centerY + radius, paint);
        // 画左线
        canvas.drawLine(2, getHeight() / 2, size / 10, getHeight() / 2, paint);
        // 画右线
        canvas.drawLine(getWidth() - 2, getHeight() / 2, getWidth() - size / 10, getHeight() / 2, paint);
        // 画顶线
        canvas.drawLine(getWidth() / 2, 2, getWidth() / 2, size / 10, paint);
        // 画底线
        canvas.drawLine(getWidth() / 2, getHeight() - 2, getWidth() / 2, getHeight() - size / 10, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置中心 此时由于FocusView是wrap_content所以中心就取中间点
        this.centerX = (int) (size / 2.0);
        this.centerY = (int) (size / 2.0);
        // 设置半径
        this.radius = (int) (size / 2.0) - 2;

        // Forces a size-by-size square whatever the parent offers, which is why JCameraView can
        // use the width when clamping vertically.
        setMeasuredDimension(size, size);
    }
}
