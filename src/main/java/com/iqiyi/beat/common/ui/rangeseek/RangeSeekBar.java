package com.iqiyi.beat.common.ui.rangeseek;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.beat.core.widget.rangeseek.listener.RangeSeekListener;

/**
 * A seek bar with two thumbs picking a range between minValue and maxValue (the BPM filter's 0 to
 * 300). setProgress moves the thumbs from code; a drag moves the nearer thumb and tells the
 * listener (fromUser true), framed by onStartTrackingTouch / onStopTrackingTouch.
 */
public class RangeSeekBar extends View {
    public float minValue = 0f;
    public float maxValue = 300f;
    public float stepSize = 1f;
    /** 2: two thumbs (a range), 1: one thumb (the right bound). */
    public int thumbMode = 2;
    public float leftValue = 0f;
    public float rightValue = 300f;
    private RangeSeekListener listener;
    private boolean draggingLeft;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        trackPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(Color.parseColor("#FACE7D"));
        rangePaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnRangeChangedListener(RangeSeekListener listener) {
        this.listener = listener;
    }

    /** Moves both thumbs (clamped to the range, left not past right) and tells the listener. */
    public void setProgress(float left, float right) {
        applyValues(left, right, false);
    }

    public float getLeftValue() {
        return leftValue;
    }

    public float getRightValue() {
        return rightValue;
    }

    private void applyValues(float left, float right, boolean fromUser) {
        float l = snap(Math.max(minValue, Math.min(left, maxValue)));
        float r = snap(Math.max(minValue, Math.min(right, maxValue)));
        if (thumbMode == 1) {
            l = minValue;
        }
        if (l > r) {
            float t = l;
            l = r;
            r = t;
        }
        leftValue = l;
        rightValue = r;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, fromUser);
        }
    }

    private float snap(float value) {
        return stepSize > 0 ? minValue + Math.round((value - minValue) / stepSize) * stepSize : value;
    }

    private float thumbRadius() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    private float xOf(float value) {
        float r = thumbRadius();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r;
        float fraction = maxValue > minValue ? (value - minValue) / (maxValue - minValue) : 0f;
        return getPaddingLeft() + r + fraction * Math.max(width, 0f);
    }

    private float valueOf(float x) {
        float r = thumbRadius();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r;
        if (width <= 0) {
            return minValue;
        }
        float fraction = Math.max(0f, Math.min(1f, (x - getPaddingLeft() - r) / width));
        return minValue + fraction * (maxValue - minValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (3 * thumbRadius()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(xOf(minValue), y, xOf(maxValue), y, trackPaint);
        canvas.drawLine(xOf(leftValue), y, xOf(rightValue), y, rangePaint);
        if (thumbMode != 1) {
            canvas.drawCircle(xOf(leftValue), y, thumbRadius(), thumbPaint);
        }
        canvas.drawCircle(xOf(rightValue), y, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueOf(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = thumbMode != 1
                        && Math.abs(event.getX() - xOf(leftValue)) < Math.abs(event.getX() - xOf(rightValue));
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(value);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(this, draggingLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float value) {
        if (draggingLeft) {
            applyValues(Math.min(value, rightValue), rightValue, true);
        } else {
            applyValues(leftValue, Math.max(value, leftValue), true);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.minValue = minValue;
        state.maxValue = maxValue;
        state.stepSize = stepSize;
        state.thumbMode = thumbMode;
        state.leftThumbPosition = leftValue;
        state.rightThumbPosition = rightValue;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        minValue = saved.minValue;
        maxValue = saved.maxValue;
        stepSize = saved.stepSize;
        thumbMode = saved.thumbMode;
        leftValue = saved.leftThumbPosition;
        rightValue = saved.rightThumbPosition;
        invalidate();
    }
}
