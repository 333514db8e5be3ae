package app.player;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class ScaledBaselineSpan extends MetricAffectingSpan {
    public float scale;

    public ScaledBaselineSpan(float f) {
        this.scale = f;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textPaint, "paint");
        // ascent() is negative, so a positive scale shifts text upward. For example, ascent -20
        // with scale 0.5 adds -10.
        textPaint.baselineShift += (int) (textPaint.ascent() * this.scale);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        // Measuring applies the same shift, so layout matches drawing.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textPaint, "paint");
        textPaint.baselineShift += (int) (textPaint.ascent() * this.scale);
    }
}
