/*
 * Draws its text as a single line centred in the measured box, with a horizontal linear-gradient
 * shader spanning the view's width, in place of TextView's usual text drawing.
 */
package com.iqiyi.basepay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class LinearTextView extends TextView {

    public Paint paint;
    public LinearGradient gradient;
    public int textWidth = 0;
    public Rect mTextBound;

    public LinearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextBound = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        textWidth = getMeasuredWidth();
        paint = getPaint();

        String content = getText().toString();
        paint.getTextBounds(content, 0, content.length(), mTextBound);
        gradient = new LinearGradient(0, 0, textWidth, 0, 0xFF000000, 0xFF000000, Shader.TileMode.REPEAT);
        paint.setShader(gradient);

        // Centres the text by its bounds: a width of 200 and a text width of 80 give startX 60.
        // The baseline is placed below the vertical centre by half the text height.
        float startX = getMeasuredWidth() / 2 - mTextBound.width() / 2;
        float startY = getMeasuredHeight() / 2 + mTextBound.height() / 2 - 8;
        canvas.drawText(content, startX, startY, paint);
    }
}
