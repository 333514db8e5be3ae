/*
 * Single-digit cell of a code entry row that draws one of three faces chosen by inputMode: its
 * text, a filled dot, or a blinking rounded cursor. In cursor mode each onDraw reposts
 * blinkRunnable on the main-looper handler 500 ms later. The runnable flips cursorVisible and
 * invalidates, which triggers the next onDraw, so the blink keeps itself going until setInputMode
 * or detaching clears the handler.
 */
package com.iqiyi.finance.commonforpay.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.iqiyi.beat.R;

public class CodeInputItemView extends AppCompatTextView {
    public Paint paint;
    public int inputMode = 0;
    /**
     * Cursor width in pixels; 0 turns off both the cursor and its blink loop.
     */
    public float cursorWidth = 2;
    public boolean cursorVisible = true;

    public CodeInputItemView(Context context) {
        this(context, null);
    }

    public CodeInputItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CodeInputItemView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        // Typed input is held to one character from the digits 0 to 9.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setGravity(Gravity.CENTER);
        paint = new Paint();
        paint.setAntiAlias(true);
        // The paint starts with the current text color, and setTextColor keeps the two in step so
        // the dot and cursor match the digit color.
        paint.setColor(getCurrentTextColor());
        cursorCornerRadius = getResources().getDimensionPixelOffset(R.dimen.f_code_input_cursor_corner_radius);
    }

    /**
     * 光标矩阵
     */
    public RectF cursorRect;

    /**
     * 光标圆角
     */
    public int cursorCornerRadius;

    private RectF getCursorRectF() {
        if (cursorRect == null) {
            cursorRect = new RectF();
        }
        return cursorRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (inputMode > 0) {
            if (inputMode == 1) {
                //内圆半径
                int radius = (int) (getHeight() * 14 / 50 / 2.0F);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
            } else if (inputMode == 2) {
                if (cursorWidth != 0) {
                    if (cursorVisible) {
                        //光标高度
                        int cursorHeight = (int) (getHeight() * 24 / 50.0F);
                        RectF rectF = getCursorRectF();
                        rectF.left = (getWidth() - cursorWidth) / 2;
                        rectF.top = (getHeight() - cursorHeight) / 2;
                        rectF.right = rectF.left + cursorWidth;
                        rectF.bottom = rectF.top + cursorHeight;
                        canvas.drawRoundRect(rectF, cursorCornerRadius, cursorCornerRadius, paint);
                    }
                    // Removing before posting keeps only one blink pending, because onDraw can run
                    // many times within 500 ms.
                    handler.removeCallbacks(blinkRunnable);
                    handler.postDelayed(blinkRunnable, 500);
                }
            }
        } else {
            // Modes above 0 skip this, so a held digit stays hidden while the dot or cursor shows,
            // and modes above 2 draw nothing.
            super.onDraw(canvas);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
    }

    public void setCursorWidth(int width) {
        this.cursorWidth = width;
        invalidate();
    }

    /**
     * 0 显示文字，1 显示圆点，2 显示闪烁光标
     */
    public void setInputMode(int mode) {
        inputMode = mode;
        // Entering cursor mode starts with the cursor shown, and clearing the handler drops any
        // blink left from the previous mode.
        if (mode == 2) {
            cursorVisible = true;
        }
        handler.removeCallbacksAndMessages(null);
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        paint.setColor(color);
    }

    /**
     * 光标闪烁定时
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            cursorVisible = !cursorVisible;
            invalidate();
        }
    };
}
