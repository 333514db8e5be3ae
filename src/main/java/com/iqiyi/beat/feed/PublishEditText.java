package com.iqiyi.beat.feed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Content field of the publish screen: holds at most DEFAULT_COUNT characters (the screen cuts
 * longer text back) and tells its MentionListener when "@" is typed, so the user picker opens.
 */
public class PublishEditText extends AppCompatEditText {
    /** Most characters a post's text may hold. */
    public static final int DEFAULT_COUNT = 500;

    public interface MentionListener {
        void onMention();
    }

    private MentionListener mentionListener;

    public PublishEditText(Context context) {
        this(context, null);
    }

    public PublishEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PublishEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The hosting screen (PublishActivity) is the listener unless another one is set.
        if (context instanceof MentionListener) {
            mentionListener = (MentionListener) context;
        }
    }

    public void setMentionListener(MentionListener listener) {
        mentionListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only a single typed "@" opens the picker; pasted text or inserted mentions do not.
        if (mentionListener != null && lengthAfter == 1 && lengthBefore == 0
                && start < text.length() && text.charAt(start) == '@') {
            mentionListener.onMention();
        }
    }
}
