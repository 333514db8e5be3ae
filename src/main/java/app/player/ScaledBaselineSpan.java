/*
 * Span that moves text vertically by a fraction of the font ascent, in both measuring and drawing.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class ScaledBaselineSpan extends MetricAffectingSpan {
    public float scale;

    public ScaledBaselineSpan(float scale) {
        this.scale = scale;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "paint");
        // Ascent is negative, so a positive scale raises the text. For example, ascent -40 px with
        // scale 0.5 adds -20 and lifts the text 20 px.
        textPaint.baselineShift += (int) (textPaint.ascent() * this.scale);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "paint");
        // Applying the same shift when measuring keeps the line's layout in step with what is
        // drawn.
        textPaint.baselineShift += (int) (textPaint.ascent() * this.scale);
    }
}
