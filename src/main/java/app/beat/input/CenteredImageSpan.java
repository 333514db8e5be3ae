/*
 * Draws an inline image centered on the vertical middle of the text's font, and sizes the line so
 * it can hold that image. getSize moves the ascent and descent to the font center plus or minus
 * half the drawable height. draw shifts the canvas by the same center, so the image lands inside
 * the space that was reserved.
 */
package app.beat.input;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// ImageSpan that draws its drawable vertically centered on the text line.
public final class CenteredImageSpan extends ImageSpan {
    @Override
    public void draw(@NotNull Canvas canvas, @Nullable CharSequence text, int start, int end, float x, int top, int y, int bottom, @NotNull Paint paint) {
        Drawable drawable = this.getDrawable();
        // Save and restore keep the translate from reaching whatever the canvas draws next.
        canvas.save();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Baseline plus descent minus half the font height gives the text's middle. With ascent
        // -28 and descent 8, the half height is 18, so the middle is y-10.
        int transY = y + fontMetricsInt.descent - (fontMetricsInt.descent - fontMetricsInt.ascent) / 2;
        // Half the drawable height is then subtracted so its middle sits there. A 40px image gets
        // its top at y-30.
        transY -= (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NotNull Paint paint, @Nullable CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fmi) {
        Drawable drawable = this.getDrawable();
        Rect rect = drawable.getBounds();
        if (fmi != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // With ascent -28 and descent 8 this gives 18-28 = -10. A 40px image then gets ascent
            // -30 and descent 10.
            int fontHeightCenter = (fontMetrics.descent - fontMetrics.ascent) / 2 + fontMetrics.ascent;
            int halfImagerHeight = (rect.bottom - rect.top) / 2;
            fmi.ascent = fmi.top = fontHeightCenter - halfImagerHeight;
            fmi.bottom = fmi.descent = fontHeightCenter + halfImagerHeight;
        }

        // The right bound is used as the advance width, which equals the drawable's width when its
        // bounds start at 0.
        return rect.right;
    }

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }
}
