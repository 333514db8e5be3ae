/*
 * Marks a URL in a RichText's text. A click passes the view and URL to the host's clickCallback
 * when one is set, and drawing uses the host's linkColor with no underline.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.widget.OnUrlClickListener;
import app.widget.RichText;

public final class LinkSpan extends ClickableSpan {
    public final RichText host;
    public final String url;

    @Override
    public void onClick(View view) {
        OnUrlClickListener linkClickCallback = this.host.clickCallback;
        if (linkClickCallback != null) {
            linkClickCallback.onUrlClick(view, this.url);
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // The colour is read from the host on each draw, so a changed linkColor shows at the next
        // redraw.
        textPaint.setColor(this.host.linkColor);
        textPaint.setUnderlineText(false);
    }

    public LinkSpan(RichText linkStyle, String url) {
        this.host = linkStyle;
        this.url = url;
    }
}
