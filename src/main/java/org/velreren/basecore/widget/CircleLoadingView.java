package org.velreren.basecore.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Circular loading indicator of the pull-to-refresh headers. While the header is pulled the arc
 * grows with the visible height until it closes at the refresh threshold; once loading starts a
 * three-quarter arc spins until loading stops. Inflated from layouts it can also be used as a
 * plain spinner.
 */
public class CircleLoadingView extends View {
    private static final float STROKE_DP = 2f;
    private static final long SPIN_DURATION = 800L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private ValueAnimator spinAnimator;
    private float spinAngle;
    private boolean loading;
    private int paddingVertical;
    private int headerThresh;
    private int visibleHeight = -1;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(STROKE_DP * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF00CC44);
    }

    public void setLoadingColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Space kept free above and below the circle.
     */
    public void setPaddingVertical(int padding) {
        this.paddingVertical = padding;
        invalidate();
    }

    /**
     * The pull distance at which the circle is complete and a release refreshes.
     */
    public void setHeaderThresh(int thresh) {
        this.headerThresh = thresh;
        invalidate();
    }

    /**
     * How far the header is pulled out; 0 hides the circle.
     */
    public void setVisibleHeight(int height) {
        this.visibleHeight = height;
        invalidate();
    }

    public void startLoading() {
        if (loading && spinAnimator != null) {
            return;
        }
        loading = true;
        spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        spinAnimator.setDuration(SPIN_DURATION);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                spinAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spinAnimator.start();
    }

    public void stopLoading() {
        loading = false;
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight() - 2 * paddingVertical) - stroke;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        arcBounds.set(left, top, left + size, top + size);
        if (loading) {
            canvas.drawArc(arcBounds, spinAngle - 90f, 270f, false, paint);
            return;
        }
        // A view that is never told its visible height draws the full circle.
        float progress;
        if (visibleHeight < 0) {
            progress = 1f;
        } else {
            int range = headerThresh - 2 * paddingVertical;
            progress = range <= 0 ? (visibleHeight > 0 ? 1f : 0f) : (visibleHeight - paddingVertical) / (float) range;
        }
        progress = Math.max(0f, Math.min(1f, progress));
        if (progress > 0f) {
            canvas.drawArc(arcBounds, -90f, 360f * progress, false, paint);
        }
    }
}
