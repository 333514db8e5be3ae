/*
 * Draws a rounded outline and a centered label itself rather than through TextView text. onDraw
 * strokes a rounded rectangle in textBackgroundColor and draws currentText in textColor. Both
 * colors start as a fixed green, only the corner radius comes from the styled attributes, and the
 * setters store values without requesting a redraw.
 */
package com.iqiyi.webcontainer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.download.webview.AttrIds;

public class WebTextView extends AppCompatTextView {
    public int buttonRadius;

    public int textBackgroundColor;

    public int textColor;

    public Paint textPaint;
    public Paint strokePaint;

    public CharSequence currentText;

    public WebTextView(Context context) {
        this(context, null);
    }

    public WebTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebTextView(Context context, AttributeSet attributeSet, int mainStyle) {
        super(context, attributeSet, mainStyle);

        TypedArray buttonAttr = context.obtainStyledAttributes(attributeSet, AttrIds.attrIds);
        try {
            textBackgroundColor = Color.parseColor("#00CC36");
            // Only index 3, the corner radius, is read from the attribute array; both colors
            // ignore it.
            buttonRadius = buttonAttr.getDimensionPixelSize(3, 0);
            textColor = Color.parseColor("#00CC36");
        } finally {
            buttonAttr.recycle();
        }

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        // A 4px stroke is centered on its path, spreading 2px to each side.
        strokePaint.setStrokeWidth(4);
        strokePaint.setAntiAlias(true);//抗锯齿
        strokePaint.setDither(true);//防抖动

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getTextSize());
        setLayerType(View.LAYER_TYPE_SOFTWARE, textPaint);

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        strokePaint.setColor(textBackgroundColor);
        Path path = new Path();
        // 绘制边框，圆角
        RectF rectF = new RectF(2, 2, getMeasuredWidth() - 2, getMeasuredHeight() - 2);// 设置矩形

        path.addRoundRect(rectF, buttonRadius, buttonRadius, Path.Direction.CCW);// 添加圆角矩形路径
        canvas.drawPath(path, strokePaint);


        // 再绘制文字
        float textHeight = (canvas.getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
        if (null == currentText) {
            currentText = "";
        }
        // Centered horizontally at (width - textWidth) / 2; the baseline above, (height - descent
        // - ascent) / 2 with a negative ascent, centers the glyph box vertically.
        float textWidth = textPaint.measureText(currentText.toString());
        textPaint.setShader(null);
        textPaint.setColor(textColor);
        canvas.drawText(currentText.toString(), (getMeasuredWidth() - textWidth) / 2, textHeight, textPaint);

    }

    public void setButtonRadius(int buttonRadius) {
        this.buttonRadius = buttonRadius;
    }

    public void setmCurrentText(String currentText) {
        // Null is ignored and keeps the previous label.
        if (null != currentText) {
            this.currentText = currentText;
        }
    }

    public void setTextBackgroundColor(int textBackgroundColor) {
        this.textBackgroundColor = textBackgroundColor;
    }


}
