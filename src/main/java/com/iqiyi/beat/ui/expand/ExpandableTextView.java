package com.iqiyi.beat.ui.expand;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import app.category.status.ExpandStatus;

/**
 * A description text (brand and producer pages) that shows at most maxLineCount lines while
 * contracted, ending in "…" and an expand link; a tap on the link shows the whole text and tells
 * the listener. The page contracts it again with setCurrStatus(STATUS_CONTRACT).
 */
public class ExpandableTextView extends AppCompatTextView {

    /** Told when the user expands the text from its link. */
    public interface OnExpandOrContractClickListener {
        void onStatusChanged(ExpandStatus status);
    }

    public static final int DEFAULT_MAX_LINE = 3;
    public static final String ELLIPSIS = "…";
    public static final String EXPAND_TEXT = "展开";

    public CharSequence content = "";
    public ExpandStatus currStatus = ExpandStatus.STATUS_CONTRACT;
    public int maxLineCount = DEFAULT_MAX_LINE;
    public int expandTextColor = Color.parseColor("#00CC44");
    public OnExpandOrContractClickListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        // the cut depends on the width: lay the text out again when it changes
        addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol) {
                post(this::render);
            }
        });
    }

    public void setContent(String text) {
        content = text == null ? "" : text;
        render();
    }

    public void setCurrStatus(ExpandStatus status) {
        currStatus = status;
        render();
    }

    public ExpandStatus getCurrStatus() {
        return currStatus;
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener) {
        this.listener = listener;
    }

    public void setMaxLineCount(int count) {
        maxLineCount = count;
        render();
    }

    public void render() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (currStatus == ExpandStatus.STATUS_EXPAND || width <= 0) {
            setText(content);
            return;
        }
        TextPaint paint = getPaint();
        Layout layout = new StaticLayout(content, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getLineCount() <= maxLineCount) {
            setText(content);
            return;
        }
        // keep the first lines, and on the last shown line room for "… 展开"
        int lastLine = maxLineCount - 1;
        int start = layout.getLineStart(lastLine);
        int end = layout.getLineEnd(lastLine);
        float room = width - paint.measureText(ELLIPSIS + " " + EXPAND_TEXT);
        CharSequence last = content.subSequence(start, end);
        int keep = last.length();
        while (keep > 0 && (paint.measureText(last, 0, keep) > room || last.charAt(keep - 1) == '\n')) {
            keep--;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(content.subSequence(0, start));
        text.append(last.subSequence(0, keep)).append(ELLIPSIS).append(' ');
        int linkStart = text.length();
        text.append(EXPAND_TEXT);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                currStatus = ExpandStatus.STATUS_EXPAND;
                render();
                if (listener != null) {
                    listener.onStatusChanged(ExpandStatus.STATUS_EXPAND);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(expandTextColor);
                ds.setUnderlineText(false);
            }
        }, linkStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
