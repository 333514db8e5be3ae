package com.velreren.financesdk.forpay.util.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import shared.sdk.finance.pay.CardAttrs;
import fingerprint.check.BankCardLog;

/**
 * Draws a thin rounded bar centred in the view that blinks by drawing only on every other frame
 * while blinking is true.
 */
public class CursorTextView extends AppCompatTextView {
    public Paint paint = new Paint();
    public boolean blinking = false;
    public long lastToggleTime = 0;
    public long frameCount = 0;
    // 属性设置
    public int cursorColor = Color.BLACK;
    public float strokeWidth = 2f;
    public int blinkInterval = 500; // 闪烁时间毫秒

    public float cursorHeight = -1;

    public RectF cursorRect = null;

    public CursorTextView(Context context) {
        super(context);
        initPaint();
    }

    public CursorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Style attribute indices used: 0 blink interval, 1 colour, 2 cursor height, 3 stroke
        // width.
        TypedArray a = context.obtainStyledAttributes(attrs, CardAttrs.popCardAttrs);
        cursorColor = a.getColor(1, Color.BLACK);
        strokeWidth = a.getDimension(3, 2);
        blinkInterval = a.getInt(0, 500);
        cursorHeight = a.getDimension(2, -1);
        a.recycle();
        // Must run after the attributes are read, because the paint copies colour and width at
        // this point.
        initPaint();
    }

    public CursorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, CardAttrs.popCardAttrs);
        cursorColor = a.getColor(1, Color.BLACK);
        strokeWidth = a.getDimension(3, 2);
        blinkInterval = a.getInt(0, 500);
        cursorHeight = a.getDimension(2, -1);
        a.recycle();
        initPaint();
    }


    /**
     * Copies the current colour and width into the paint. Call it again after changing either
     * field, or drawing keeps the old values.
     */
    public final void initPaint() {
        paint.setColor(cursorColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // frameCount goes up once per draw while blinking, so the bar shows on even frames and is
        // hidden on odd ones.
        if (frameCount % 2 == 0 && blinking) {
            float h;
            // A height of -1 or one taller than the view falls back to the full measured height.
            if (cursorHeight == -1 || !(cursorHeight <= getMeasuredHeight())) {
                h = getMeasuredHeight();
            } else {
                h = cursorHeight;
            }
            // The rect is built once, from the size at the first blinking draw, and reused
            // afterwards. With width 100, stroke 2 and height 20 in a 40 px view it spans x 49..51
            // and y 10..30.
            if (cursorRect == null){
                cursorRect = new RectF();
                cursorRect.left = (getMeasuredWidth() - strokeWidth) / 2;
                cursorRect.right = cursorRect.left + strokeWidth;
                float top = (getMeasuredHeight() - h )/2;
                float bottom = top + h;
                cursorRect.top = top;
                cursorRect.bottom = bottom;
            }
            canvas.drawRoundRect(cursorRect, BankCardLog.dpToPx(getContext(), 3), BankCardLog.dpToPx(getContext(), 3), paint);
        }
        if (blinking) {
            frameCount += 1;
            // The 2 ms slack lets a redraw that arrives a little early still schedule the next
            // one, so the blink chain keeps going.
            if (System.currentTimeMillis() - lastToggleTime >= blinkInterval - 2) {
                postInvalidateDelayed(blinkInterval);
                lastToggleTime = System.currentTimeMillis();
            }
        }

    }

    /**
     * Goes through initPaint so the new colour reaches the paint.
     */
    public void setmCursorColor(int mCursorColor) {
        this.cursorColor = mCursorColor;
        initPaint();
    }
};
