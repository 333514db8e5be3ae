/*
 * Turns text with brace-marked parts into a SpannableString, colouring those parts (or making them
 * bold and coloured) and dropping the braces. Both entry points reset the shared static ranges and
 * currentText, then call extractBraces. That method strips one brace pair per recursive call and
 * records where the enclosed text lands. Because the state is static, calls must not overlap.
 */
package pay.support.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SpanHighlighter {
    public static final List<Range> ranges = new ArrayList<Range>();
    public static String currentText;

    public static SpannableString colorize(String text, int color) {
        // Empty or null text returns an empty span without touching the shared state.
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        ranges.clear();
        currentText = text;
        extractBraces();

        final SpannableString spannedText = new SpannableString(currentText);
        for (Range range : ranges) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // INCLUSIVE_EXCLUSIVE means text inserted at a range's start joins the span, while
            // text at its end does not.
            spannedText.setSpan(span, range.start, range.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannedText;
    }

    public static SpannableString boldColorize(String text, int color) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        ranges.clear();
        currentText = text;
        extractBraces();

        final SpannableString spannedText = new SpannableString(currentText);
        for (Range range : ranges) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

            spannedText.setSpan(boldSpan, range.start, range.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannedText.setSpan(span, range.start, range.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannedText;
    }

    /**
     * 去掉currentText中的花括号，并记录被括起文字的位置
     */
    public static List<Range> extractBraces() {
        // Recursion stops when no "{" remains, "{" is the last character, or no "}" exists.
        final int startIndexOfBrace = currentText.indexOf("{");
        if (startIndexOfBrace < 0) {
            return ranges;
        }
        if (startIndexOfBrace == currentText.length() - 1) {
            return ranges;
        }
        final int endIndexOfBrace = currentText.indexOf("}");
        if (endIndexOfBrace < 0 || endIndexOfBrace - startIndexOfBrace == 0) {
            return ranges;
        }
        // The end is the closing index minus one, because removing the opening brace shifts the
        // enclosed text left by one. For example, "ab{cd}e" gives indexes 2 and 5, so Range(2,4);
        // after stripping, "abcde" spans "cd".
        Range range = new Range(startIndexOfBrace, endIndexOfBrace - 1);
        ranges.add(range);
        int size = ranges.size();

        int openBrace = currentText.indexOf("{");
        currentText = currentText.substring(0, openBrace) + currentText.substring(openBrace + 1, currentText.length());

        int closeBrace = currentText.indexOf("}");
        currentText = currentText.substring(0, closeBrace) + currentText.substring(closeBrace + 1, currentText.length());

        extractBraces();
        return ranges;
    }

    /**
     * start is inclusive and end exclusive, both indexes into the brace-free text.
     */
    public static class Range {
        public int start;
        public int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public interface Listener {
    }

    /**
     * 点击文字事件
     * 可复写updateDrawState实现色值、下划线样式修改
     */
    public static class ClickSpan extends ClickableSpan {

        public Range range;

        /**
         * linkColor is not stored.
         */
        public ClickSpan(Range range, int linkColor) {
            this.range = range;
        }

        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the span adds neither link colour nor underline, and the
            // text keeps the colours of other spans.
            ds.setUnderlineText(false);
        }

    }

}
