/*
 * Draws its centered text split at the progress position: the part left of the progress mark uses
 * progressTextColor and the rest uses defaultTextColor. It keeps its own TextPaint in step with
 * the view's text size and typeface. The split is drawn only for progress strictly between 0 and
 * 100; other values fall back to the superclass drawing.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

public class CenterInserseTextView extends InverseTextView {
    public Paint paint;

    public CenterInserseTextView(Context context) {
        super(context);
    }

    public CenterInserseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterInserseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initAttributes(Context context, AttributeSet attrs) {
        super.initAttributes(context, attrs);

        // A separate paint used only by the split branch of onDraw, set up with the view's current
        // size and typeface.
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(getTextSize());
        paint.setTypeface(getTypeface());
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // The sync is skipped while the paint does not exist yet. initAttributes then copies the
        // current size.
        if (paint != null){
            paint.setTextSize(getTextSize());
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        if (paint != null) {
            paint.setTypeface(tf);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int curProgress = progress;
        if (curProgress > 0 && curProgress < 100) {
            String textStr = getText().toString();
            int width = getMeasuredWidth();
            // ascent is negative, so subtracting the mean of descent and ascent places the
            // baseline where the glyphs sit vertically centered.
            float textY = getHeight() / 2f - (paint.descent() / 2f + paint.ascent() / 2f);
            float isorWidth = paint.measureText(textStr);
            // x position reached by the progress
            float show = curProgress * width / 100f;
            // relative split point of the centered text
            float mid = (isorWidth / 2 - width / 2f + show) / isorWidth;

            // If the progress mark is before the text starts, all of the text uses the default
            // color. If it is past the text's end, all of it uses the progress color.
            if (show <= width / 2f - isorWidth / 2) {
                paint.setShader(null);
                paint.setColor(defaultTextColor);
            } else if (show >= width / 2f + isorWidth / 2) {
                paint.setShader(null);
                paint.setColor(progressTextColor);
            } else {
                // Two equal stops at mid make a hard color edge instead of a blend, and CLAMP
                // carries the end colors to both sides.
                LinearGradient lg = new LinearGradient((width - isorWidth) / 2, 0, (width + isorWidth) / 2, 0, new int[]{progressTextColor, defaultTextColor}, new float[]{mid, mid}, Shader.TileMode.CLAMP);
                paint.setColor(defaultTextColor);
                paint.setShader(lg);
            }
            canvas.drawText(textStr, (width - isorWidth) / 2, textY, paint);
        } else {
            super.onDraw(canvas);
        }
    }
}
