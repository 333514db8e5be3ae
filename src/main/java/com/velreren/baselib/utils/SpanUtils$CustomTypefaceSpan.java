/*
 * Defines a TypefaceSpan created with no family name. Its measure and draw hooks both pass the
 * span's TextPaint to applyTypeface with a null typeface. applyTypeface first reads the style of
 * the paint's current typeface.
 */
package com.velreren.baselib.utils;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * 自定义字体 span。
 */
@SuppressLint("ParcelCreator")
public class SpanUtils$CustomTypefaceSpan extends TypefaceSpan {

    protected SpanUtils$CustomTypefaceSpan() {
        // The cast to String selects the family-name constructor, so the span carries no font
        // family of its own.
        super((String)null);
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        applyTypeface(drawState, null);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, null);
    }

    public final void applyTypeface(Paint paint, Typeface typeface) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        // A paint with no typeface is treated as style 0, the plain (NORMAL) style.
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }
        throw null;
    }
}
