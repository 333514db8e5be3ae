/*
 * Frame that hosts a content view added through setContent, stretched to fill the frame and given
 * the frame's own background drawable, while the first child stays in place.
 */
package com.iqiyi.finance.commonforpay.state.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class StateWrapperLayout extends FrameLayout {
    public StateWrapperLayout(Context context) {
        this(context, null);
    }

    public StateWrapperLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateWrapperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * <p>方法描述：set 子 view </p>
     */
    public void setContent(View contentView) {

        //清除掉除第一个之外的所有Child
        for (int i = 1; i < getChildCount(); i++) {
            removeViewAt(i);
        }
        // Content fills the whole frame in both directions, so it covers the first child, which is
        // kept underneath.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        //设置默认背景
        contentView.setBackgroundDrawable(this.getBackground());
        addView(contentView, layoutParams);
    }
}
