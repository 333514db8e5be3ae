/*
 * Draws a text view that can cut its text after a chosen number of lines and end it with "...".
 * setEllipsisMaxLines sets that limit. The limit starts at Integer.MAX_VALUE, so by default
 * nothing is cut. On each draw, onDraw checks the current layout against the limit and replaces
 * the text before drawing when it runs longer.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class EllipsisTextView extends AppCompatTextView {
    public int maxLines;

    public EllipsisTextView(Context context) {
        super(context);
        this.maxLines = Integer.MAX_VALUE;
    }

    public EllipsisTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.maxLines = Integer.MAX_VALUE;
    }

    public EllipsisTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.maxLines = Integer.MAX_VALUE;
    }

    @Override
    public void onDraw(Canvas canvas) {
        CharSequence text = getText();
        // Cut the text after the last allowed line and append an ellipsis
        if (this.maxLines < getLineCount()) {
            int lineVisibleEnd = getLayout().getLineVisibleEnd(this.maxLines - 1);
            // Shorten the last kept line until it still fits together with the ellipsis
            int lineStart = getLayout().getLineStart(this.maxLines - 1);
            while (lineVisibleEnd > lineStart && getPaint().measureText(
                    text.subSequence(lineStart, lineVisibleEnd).toString() + "...") > getLayout().getWidth()) {
                lineVisibleEnd--;
            }
            // setText replaces the stored text, so the part that was cut off is lost; a later
            // setEllipsisMaxLines with a larger value cannot bring it back.
            if (text.length() > lineVisibleEnd) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(text.subSequence(0, lineVisibleEnd)).append("...");
                setText(spannableStringBuilder);
            }
        }
        super.onDraw(canvas);
    }

    public final void setEllipsisMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }
}
