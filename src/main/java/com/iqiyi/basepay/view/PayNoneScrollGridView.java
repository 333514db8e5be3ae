/*
 * A GridView that measures itself tall enough for all its rows, so it can sit inside a scrolling
 * parent without scrolling on its own.
 */
package com.iqiyi.basepay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PayNoneScrollGridView extends GridView {

    public PayNoneScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size that fits in the spec's size bits lets the grid take its
        // full content height.
        int expandSpec = MeasureSpec.AT_MOST | Integer.MAX_VALUE >> 2;
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
