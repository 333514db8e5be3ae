/*
 * AppCompat edit text that adds no behavior: the three constructors pass straight to the parent,
 * and the selection hook is made public but only calls super.
 */
package com.iqiyi.beat.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SelectionChangedEditText extends AppCompatEditText {
    public SelectionChangedEditText(Context context) {
        super(context);
    }

    public SelectionChangedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectionChangedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Visibility widened to public, with no extra work done.
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }
}
