/*
 * Draws a fixed-length numeric code entry on an EditText whose own background and cursor are
 * hidden. Each of digitCount equal slots gets an underline or rounded box, typed digits are
 * painted centred in their slots, and a blinking bar marks the next empty slot. initAttributes
 * reads styling from styled attributes with theme-based defaults and caps input length at
 * digitCount. A Handler created on the first draw runs the blink loop and the delayed error reset,
 * and detaching clears it. While errorPending is set, every slot line uses errorColor.
 */
package psdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.ColorInt;

import d.a.k.theme.ThemeHolder;
import com.iqiyi.beat.util.UiUtils;
import app.account.widget.PinTextWatcher;
import app.lite.ui.AccountResourceIds;

public class PVCE extends EditText {
    @ColorInt
    public int lineColor;
    @ColorInt
    public int activeLineColor;
    @ColorInt
    public int cursorColor;
    @ColorInt
    public int errorColor;
    /**
     * Stroke width in pixels. onDraw also lifts the line baseline by this amount above the bottom
     * edge.
     */
    public int lineWidth;
    public int digitSpacing;
    /**
     * Starts from the attribute but is overwritten on every onDraw from the view width. onMeasure
     * uses whichever value is current.
     */
    public int digitWidth;
    // 单个数字的个数
    public int digitCount;
    // 光标宽度
    public int cursorWidth;
    // 光标高度
    public int cursorHeight;
    // 分割线的类型
    public int lineStyle;
    public int cornerRadius;
    // 正常状态分割线的paint
    public Paint normalPaint = null;
    // 激活状态分割线的paint
    public Paint activePaint = null;
    // 光标的paint
    public Paint cursorPaint = null;
    // 数字paint
    public TextPaint textPaint = null;
    // 完成输入的监听器
    public InputFinishListener inputFinishListener = null;
    // 光标是否显示
    public boolean cursorVisible;
    // 处于错误状态的时候不要画激活状态的样式
    public boolean errorPending = false;

    /**
     * Null until the first onDraw after creation or reattach, and null again after detach. Both
     * tasks check it before posting.
     */
    public Handler handler;

    public PVCE(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public PVCE(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public PVCE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // The numeric indices below are positions in AccountResourceIds.resourceIds, so that
        // array's order must match them. Without a value, digitCount defaults to 6.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AccountResourceIds.resourceIds,
                defStyleAttr, defStyleRes);
        if (typedArray != null) {
            digitCount = typedArray.getInt(1, 6);
            // Theme colors are resolved to ints once here and serve only as fallbacks for missing
            // attributes.
            @ColorInt int defaultColor = UiUtils.resolveColor(ThemeHolder.INSTANCE.colors.colorTextDark);
            @ColorInt int defaultActiveColor = UiUtils.resolveColor(ThemeHolder.INSTANCE.colors.colorAccentGreen);
            @ColorInt int defaultErrorColor = UiUtils.resolveColor(ThemeHolder.INSTANCE.colors.colorError);
            lineColor = typedArray.getColor(7,
                    defaultColor);
            activeLineColor = typedArray.getColor(6,
                    defaultActiveColor);
            cursorColor = typedArray.getColor(2,
                    defaultActiveColor);
            errorColor =typedArray.getColor(5,
                    defaultErrorColor);

            digitSpacing = typedArray.getDimensionPixelSize(9, 20);
            digitWidth = typedArray.getDimensionPixelSize(12, 100);
            lineWidth = typedArray.getDimensionPixelSize(11, 4);
            cursorWidth = typedArray.getDimensionPixelSize(4, 4);
            cursorHeight = typedArray.getDimensionPixelSize(3, 36);

            lineStyle = typedArray.getInt(0, 1);
            cornerRadius = typedArray.getDimensionPixelSize(8, 8);

            int textColorPrimaryId = typedArray.getInt(10, 1);
            String textColorPrimary;
            // Values 2 and 3 select the medium and light text colors. Any other value, including
            // the default 1, uses the dark one.
            switch (textColorPrimaryId) {
                case 2:
                    textColorPrimary = ThemeHolder.INSTANCE.colors.colorTextMedium;
                    break;
                case 3:
                    textColorPrimary = ThemeHolder.INSTANCE.colors.colorTextLight;
                    break;
                default:
                    textColorPrimary = ThemeHolder.INSTANCE.colors.colorTextDark;
                    break;
            }
            setTextColor(UiUtils.resolveColor(textColorPrimary));
            typedArray.recycle();
        }
        setTextIsSelectable(false);
        // The length filter keeps at most digitCount characters, which onDraw relies on when it
        // maps one character to each slot.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(digitCount)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setLongClickable(false);
        setCursorVisible(false);
        addTextChangedListener(new PinTextWatcher(this));
        // Removing the background leaves only the slots drawn in onDraw visible.
        setBackground(null);

        normalPaint = new Paint();
        normalPaint.setColor(lineColor);
        normalPaint.setStrokeWidth(lineWidth);

        activePaint = new Paint();
        activePaint.setColor(activeLineColor);
        activePaint.setStrokeWidth(lineWidth);

        cursorPaint = new Paint();
        cursorPaint.setColor(cursorColor);
        cursorPaint.setStrokeWidth(cursorWidth);

        // This is the view's own paint, so digit size and typeface follow the EditText's text
        // settings.
        textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
    }

    private int getCurrentIndex() {
        // The text length doubles as the index of the next empty slot: with 3 digits typed, slot 3
        // is current.
        return Math.max(0,getEditableText().length());
    }

    public final void drawDigitLine(Canvas canvas, int startX, int endX, int y, Paint paint) {
        // lineStyle 1 draws a straight line at y. Style 2 draws a rounded outline from the top
        // down to y, inset by half the stroke so the edges are not clipped. Other values draw
        // nothing.
        if (1 == lineStyle) {
            canvas.drawLine(startX, y, endX, y, paint);
        } else if (2 == lineStyle) {
            // STROKE is set on the shared paint passed in, so it stays set for later draws with
            // that paint.
            paint.setStyle(Paint.Style.STROKE);
            int halfWidth = lineWidth / 2;
            RectF rectF = new RectF(startX + halfWidth, halfWidth, endX - halfWidth, y);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        // Slots split the width left after spacing. Example: width 620, spacing 20 and 6 digits
        // give (620 - 100) / 6 = 86, and the 4-pixel remainder stays unused at the right.
        digitWidth = (width - (digitCount - 1) * digitSpacing) / digitCount;

        // 第一个可点击输入的位置
        int index = getCurrentIndex();

        int startX;
        int endX;
        // The baseline sits one stroke width above the bottom, so the stroke is not cut off.
        int y = getHeight() - lineWidth;

        for (int i = 0; i < digitCount; i++) {
            startX = i * (digitWidth + digitSpacing);
            endX = startX + digitWidth;
            Paint paint = normalPaint;
            if (errorPending) {
                // activePaint's color is shared between error and active slots, so every branch
                // that uses it sets the color first.
                activePaint.setColor(errorColor);
                paint = activePaint;
            } else if (i > index || (i == index && (lineStyle != 2))) {
                paint = normalPaint;
            } else {
                activePaint.setColor(activeLineColor);
                paint = activePaint;
            }
            drawDigitLine(canvas, startX, endX, y, paint);
        }

        int textX;
        int textY;
        for (int i = 0; i < digitCount; i++) {
            startX = i * (digitWidth + digitSpacing);

            // Only filled slots have a character, and i < index keeps charAt within the text.
            if (i < index) {
                String text = String.valueOf(getEditableText().charAt(i));
                Rect textRect = new Rect();
                textPaint.getTextBounds(text, 0, 1, textRect);
                // Glyph bounds centre the digit in its slot, horizontally by centerX and
                // vertically around half the view height.
                textX = startX + digitWidth / 2 - textRect.centerX();
                // Example: height 120 and a glyph 40 high give baseline 80, so the glyph spans
                // about 40 to 80.
                textY = getHeight() / 2 + textRect.height() / 2;
                canvas.drawText(text, textX, textY, textPaint);
            }
        }

        // Once every slot is filled, index equals digitCount and no cursor is drawn.
        if (cursorVisible && index < digitCount) {
            startX = index * (digitWidth + digitSpacing);
            textX = startX + digitWidth / 2; // 光标的x值
            // Example: height 120, lineWidth 4 and cursorHeight 36 give y 116 and a cursor from 44
            // to 80.
            textY = (y - cursorHeight) / 2 + lineWidth; // 光标的起始y值
            canvas.drawLine(textX, textY, textX, textY + cursorHeight, cursorPaint);
        }

        // The handler and blink loop are created by the first draw after the view is attached;
        // setErrorPending before then schedules no reset.
        if (handler == null) {
            if (handler == null) {
                handler = new Handler();
            }
            // Clears anything queued before starting the blink, so only one loop runs per handler.
            handler.removeCallbacksAndMessages(null);
            handler.post(blinkTask);
        }
    }

    public Runnable blinkTask = new Runnable() {
        @Override
        public void run() {
            // Each run flips visibility, redraws and reposts itself after 500 ms while the handler
            // exists, so detaching ends the loop.
            cursorVisible = !cursorVisible;
            invalidate();
            if (handler != null) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public Runnable errorResetTask = new Runnable() {
        @Override
        public void run() {
            // Only clears the flag. The next blink redraw then shows the normal colors again.
            errorPending = false;
            if (handler != null)
                handler.removeCallbacks(errorResetTask);
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping all callbacks and the handler stops both tasks. A draw after reattach creates a
        // new handler and restarts the blink.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Minimum width fits every slot at the current digitWidth: 6 slots of 100 with spacing 20
        // need 700 pixels.
        int widthContent = digitWidth * digitCount + (digitCount - 1) * digitSpacing;

        // The measured sizes only grow to these minimums and never shrink.
        w = w < widthContent ? widthContent : w;
        h = h < cursorHeight ? cursorHeight : h;
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(w, widthMode), MeasureSpec
                .makeMeasureSpec(h, heightMode));
    }

    public void setErrorPending(int delayTime) {
        errorPending = true;
        if (handler != null) {
            // The reset runs after delayTime ms. A second call before then queues another reset.
            handler.postDelayed(errorResetTask, delayTime);
        }
    }

    public void setInputFinishListener(InputFinishListener listener) {
        this.inputFinishListener = listener;
    }

    public interface InputFinishListener {
        void onInputFinished(String code);
    }
}
