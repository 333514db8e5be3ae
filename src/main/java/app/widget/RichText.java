package app.widget;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * Text whose web addresses are drawn as tappable links in linkColor, without underline; a tap
 * goes to the OnUrlClickListener with the address as written. A text view showing an address gets
 * the link movement method and urlClickBgColor as its press highlight; one showing none gets no
 * movement method, so it takes no press and a tap or long press reaches the view around it.
 */
public class RichText {
    public final TextView textView;
    public final CharSequence text;
    public final int linkColor;
    public final int urlClickBgColor;
    public final OnUrlClickListener clickCallback;

    public RichText(Builder builder) {
        this.textView = builder.textView;
        this.text = builder.text == null ? "" : builder.text;
        this.linkColor = builder.linkColor;
        this.urlClickBgColor = builder.urlClickBgColor;
        this.clickCallback = builder.clickCallback;
    }

    /** The text with a link span over every web address in it. */
    public SpannableString toSpannable() {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new UrlSpan(matcher.group()), matcher.start(), matcher.end(), 0);
        }
        return spannable;
    }

    public class UrlSpan extends ClickableSpan {
        public final String url;

        public UrlSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (clickCallback != null) {
                clickCallback.onUrlClick(widget, url);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(linkColor);
            ds.setUnderlineText(false);
        }
    }

    public static class Builder {
        public TextView textView;
        public CharSequence text;
        public int linkColor;
        public int urlClickBgColor;
        public OnUrlClickListener clickCallback;

        public Builder with(TextView textView) {
            this.textView = textView;
            return this;
        }

        public Builder linkUrlColor(int color) {
            this.linkColor = color;
            return this;
        }

        public Builder urlClickBgColor(int color) {
            this.urlClickBgColor = color;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder onUrlClicked(OnUrlClickListener listener) {
            this.clickCallback = listener;
            return this;
        }

        /** Builds the text and shows it in the text view given to with(). */
        public RichText build() {
            RichText richText = new RichText(this);
            if (textView != null) {
                SpannableString spannable = richText.toSpannable();
                boolean hasLink = spannable.getSpans(0, spannable.length(), UrlSpan.class).length > 0;
                textView.setMovementMethod(hasLink ? LinkMovementMethod.getInstance() : null);
                textView.setHighlightColor(urlClickBgColor);
                textView.setText(spannable);
            }
            return richText;
        }
    }
}
