/*
 * Draws the scan overlay. It darkens everything outside the camera session's framing rectangle,
 * draws L-shaped marks at the rectangle's four corners, and, once a detection result is set,
 * strokes each frame edge the result flags. Nothing is drawn until setCameraManager supplies a
 * session with a framing rectangle. setBoxes may be called off the UI thread because it uses
 * postInvalidate. The corner path is built from the first framing rectangle drawn and reused on
 * later draws.
 */
package com.iqiyi.finance.bankcardscan.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.beat.R;
import com.iqiyi.pay.wallet.scan.detection.BoxAlignUtils;

import lib.finance.bankcard.scan.camera.CameraSession;

public class BoxDetectorView extends View {

    public Paint strokePaint;
    public Paint maskPaint;

    /**
     * Arm length of each corner mark, in pixels.
     */
    public int cornerLength;
    public BoxAlignUtils.AlignResult alignResult = null;

    /**
     * Built on the first draw that has a frame and kept afterwards.
     */
    public Path cornerPath;
    public Rect alignRect;

    public int strokeWidth;
    public CameraSession camera;

    /**
     * When false, only the mask and corners are drawn, without the per-edge alignment lines.
     */
    public boolean drawRealTimeAlign = true;

    public BoxDetectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokePaint = new Paint();
        maskPaint = new Paint();
        alignRect = new Rect();
        init(context);
    }

    public BoxDetectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint = new Paint();
        maskPaint = new Paint();
        alignRect = new Rect();
        init(context);
    }

    public BoxDetectorView(Context context) {
        super(context);
        strokePaint = new Paint();
        maskPaint = new Paint();
        alignRect = new Rect();
        init(context);
    }

    public final void init(Context context) {
        Resources resources = context.getResources();
        cornerLength = resources.getDimensionPixelSize(R.dimen.p_dimen_16);
        strokeWidth = resources.getDimensionPixelSize(R.dimen.p_dimen_2);
        strokePaint.setColor(resources.getColor(R.color.p_color_FF7E00));
        strokePaint.setStrokeWidth(strokeWidth);
        maskPaint.setColor(resources.getColor(R.color.q_color_7f000000));
        cornerPath = null;
    }

    public void setAlignLineColor(int color){
        strokePaint.setColor(color);
    }

    public void setCameraManager(CameraSession camera) {
        this.camera = camera;
    }

    public void setDrawRealTimeAlign(boolean drawRealTimeAlign){
        this.drawRealTimeAlign=drawRealTimeAlign;
    }

    public void setBoxes(BoxAlignUtils.AlignResult result) {
        // postInvalidate schedules a redraw even when called from a worker thread.
        alignResult = result;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (camera == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        android.graphics.Rect frame = camera.getFramingRect();
        if (frame == null) {
            return;
        }
        // Right and bottom are treated as inclusive, so the mask starts one pixel past them. For
        // example, a frame from left 100 to right 500 is masked from 501 on the right.
        float x1 = frame.left, x2 = frame.right + 1, y1 = frame.top, y2 = frame.bottom + 1;
        // Four mask bands: full-width strips above and below the frame, and side strips spanning
        // only the frame's height.
        canvas.drawRect(0, 0, width, y1, maskPaint);
        canvas.drawRect(0, y2, width, height, maskPaint);
        canvas.drawRect(0, y1, x1, y2, maskPaint);
        canvas.drawRect(x2, y1, width, y2, maskPaint);
        if (cornerPath == null) {
            // Each corner gets two rectangles, one horizontal and one vertical arm. With a 16 px
            // length and 2 px stroke at (100,200), the top-left arms are 100..116 by 200..202 and
            // 100..102 by 200..216.
            cornerPath = new Path();
            cornerPath.addRect(x1, y1, x1 + cornerLength, y1 + strokeWidth, Path.Direction.CW);
            cornerPath.addRect(x1, y1, x1 + strokeWidth, y1 + cornerLength, Path.Direction.CW);
            cornerPath.addRect(x2 - cornerLength, y1, x2, y1 + strokeWidth, Path.Direction.CW);
            cornerPath.addRect(x2 - strokeWidth, y1, x2, y1 + cornerLength, Path.Direction.CW);
            cornerPath.addRect(x2 - strokeWidth, y2 - cornerLength, x2, y2, Path.Direction.CW);
            cornerPath.addRect(x2 - cornerLength, y2 - strokeWidth, x2, y2, Path.Direction.CW);
            cornerPath.addRect(x1, y2 - cornerLength, x1 + strokeWidth, y2, Path.Direction.CW);
            cornerPath.addRect(x1, y2 - strokeWidth, x1 + cornerLength, y2, Path.Direction.CW);
        }
        canvas.drawPath(cornerPath, strokePaint);
        if (alignResult == null) {
            return;
        }
        if(drawRealTimeAlign) {
            alignRect.set(frame);
            // The half-stroke inset centers each edge line inside the corner marks' stroke band.
            alignRect.inset(strokeWidth / 2, strokeWidth / 2);
            // Edge flags map 0 to left, 1 to top, 2 to right and 3 to bottom.
            if (alignResult.edges[0])
                canvas.drawLine(alignRect.left, alignRect.top, alignRect.left, alignRect.bottom, strokePaint);
            if (alignResult.edges[1])
                canvas.drawLine(alignRect.left, alignRect.top, alignRect.right, alignRect.top, strokePaint);
            if (alignResult.edges[2])
                canvas.drawLine(alignRect.right, alignRect.top, alignRect.right, alignRect.bottom, strokePaint);
            if (alignResult.edges[3])
                canvas.drawLine(alignRect.right, alignRect.bottom, alignRect.left, alignRect.bottom, strokePaint);
        }
    }

}
