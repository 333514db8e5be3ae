/*
 * Draws two horizontally scrolling wave strokes, a faster thinner one and a slower thicker one,
 * along the vertical center of the view. Layout sizes each WaveLine's points to the view width and
 * gives each Paint a horizontal gradient. Each draw rebuilds both paths from those points shifted
 * by the line's scroll offset, strokes them, and posts redrawTask to invalidate again after 16 ms,
 * so the animation keeps running as long as the view draws. WavePoint objects carry the geometry
 * that layoutPoints writes and updatePath reads.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import display.compat.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class WaveViewNew extends View {
    public Paint fastPaint;
    public Paint slowPaint;
    public Path fastPath;
    public Path slowPath;
    public WaveLine fastWave;
    public WaveLine slowWave;

    /**
     * Four colors per line, placed at the matching gradientStops fractions of the width, so each
     * array must match gradientStops in length.
     */
    public int[] fastColors = {6740474, -11147527, -11735559, 3865335};
    public int[] slowColors = {10551076, -9437918, -11010782, 2488863};
    public float[] gradientStops = {0.1f, 0.4f, 0.6f, 0.9f};

    /**
     * Pixels added to a line's scroll offset on every frame.
     */
    public static final int FAST_SPEED = DensityUtils.dpToPx(11.0f);
    public static final int SLOW_SPEED = DensityUtils.dpToPx(7.0f);
    /**
     * Starting and target height that each point's signed factor multiplies.
     */
    public static final int DEFAULT_AMPLITUDE = DensityUtils.dpToPx(4.0f);

    public WaveViewNew(Context context) {
        super(context);
        init();
    }

    public WaveViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        fastPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fastPaint.setStyle(Paint.Style.STROKE);
        fastPaint.setStrokeWidth(DensityUtils.dpToPx(1.5f));
        fastPath = new Path();

        slowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        slowPaint.setStyle(Paint.Style.STROKE);
        slowPaint.setStrokeWidth(DensityUtils.dpToPx(2.0f));
        slowPath = new Path();

        // The fast line has 10 points with factor 1.8 and the slow line has 9 points with factor
        // 1, so their crests differ in spacing and height.
        fastWave = new WaveLine(FAST_SPEED, 10, 1.8f);
        slowWave = new WaveLine(SLOW_SPEED, 9, 1f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        fastWave.updatePath(fastPath);
        slowWave.updatePath(slowPath);

        canvas.drawPath(fastPath, fastPaint);
        canvas.drawPath(slowPath, slowPaint);

        // Removing first keeps at most one redraw pending even when onDraw runs for other reasons.
        removeCallbacks(redrawTask);
        postDelayed(redrawTask, 16L);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        // Both waves oscillate around half the height, and the gradient runs left to right along
        // that line, with CLAMP holding the end colors beyond the outer stops.
        int centerY = height / 2;

        // setup gradient
        fastPaint.setShader(new LinearGradient(0, centerY, width, centerY, fastColors, gradientStops, Shader.TileMode.CLAMP));
        slowPaint.setShader(new LinearGradient(0, centerY, width, centerY, slowColors, gradientStops, Shader.TileMode.CLAMP));

        fastWave.layoutPoints(width, centerY);
        slowWave.layoutPoints(width, centerY);
    }

    /**
     * Invalidating makes onDraw run again, and onDraw posts this runnable again, which forms the
     * frame loop.
     */
    public Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            WaveViewNew.this.invalidate();
        }
    };

    public class WaveLine {
        public List<WavePoint> points;
        public int currentHeight;
        public int targetHeight;
        public int speed;
        public float amplitude;
        public int centerY;
        public int offsetX;
        public int pointSpacing;

        public WaveLine(int speed, int pointNum, float amplitude) {
            this.targetHeight = this.currentHeight = DEFAULT_AMPLITUDE;
            this.speed = speed;
            this.amplitude = amplitude;
            points = new ArrayList<>();

            for (int i = 0; i < pointNum; i++) {
                points.add(new WavePoint());
            }
        }

        public void layoutPoints(int width, int centerY) {
            this.centerY = centerY;
            // Four points are spare so the path reaches past both edges while scrolling; for
            // example, a width of 600 with 10 points gives a spacing of 100 and end x values of
            // -100, 0, up to 800.
            pointSpacing = width / (points.size() - 4);
            int x = -pointSpacing * 2;
            offsetX = x;
            for (int i = 0; i < points.size(); i++) {
                x += pointSpacing;
                WavePoint p = points.get(i);
                p.spacing = pointSpacing;
                p.centerY = centerY;
                // The control point sits half a spacing before the end x, so with a spacing of 100
                // the first point has its control at -150 and its end at -100.
                p.startX = x - pointSpacing / 2;
                // Alternating signs bend neighboring curves up and down, so the shape repeats
                // every two spacings.
                p.amplitude = i % 2 == 0 ? -amplitude : amplitude;
                p.endX = p.startX + pointSpacing / 2;
                p.endY = centerY;
            }
        }

        public void updatePath(Path path) {
            path.reset();

            int deltaX = offsetX + speed;
            offsetX = deltaX;
            // Stepping back one full period of two spacings once the offset passes zero keeps the
            // scroll seamless; for example, with a spacing of 100 and a speed of 30 the offset
            // goes -200, -170 up to -20, then 10 wraps to -190.
            if (offsetX > 0) {
                deltaX -= pointSpacing * 2;
                offsetX = deltaX;
            }

            if (speed == 6) {
                Log.d("####", new StringBuilder().append("deltaX").append(deltaX).toString());
            }

            // ease the current height towards the target height
            if (currentHeight != targetHeight) {
                // Each frame moves a third of the remaining gap plus one, clamped so it never
                // overshoots; for example, going from 4 toward 20 gives 10, 14, 17, 19, 20.
                if (currentHeight < targetHeight) {
                    currentHeight += ((targetHeight - currentHeight) / 3) + 1;
                    if (currentHeight > targetHeight) {
                        currentHeight = targetHeight;
                    }
                } else {
                    currentHeight -= ((currentHeight - targetHeight) / 3) + 1;
                    if (currentHeight < targetHeight) {
                        currentHeight = targetHeight;
                    }
                }
            }

            // The path starts one spacing left of the first end point, on the center line.
            path.moveTo(points.get(0).endX - pointSpacing + deltaX, centerY);
            for (WavePoint p : points) {
                // The control y is the center offset by the signed factor times the eased height,
                // truncated to int, while every end point stays on the center line.
                path.quadTo(p.startX + deltaX, (int)(p.centerY + p.amplitude * currentHeight), p.endX + deltaX, p.endY);
            }
        }
    }

    public class WavePoint {
        public float startX;
        public float endX;
        public float endY;
        public int spacing;
        public int centerY;
        public float amplitude;
    }
}
