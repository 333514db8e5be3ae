/*
 * Base for list-item views: the parent constructor inflates the subclass layout, then calls
 * initLayoutParams, which this class overrides.
 */
package com.gardavel.fastframe.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class BaseItemLayout extends BaseViewLayout {

    public BaseItemLayout(Context context) {
        this(context, null);
    }

    public BaseItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initLayoutParams() {
        // Runs inside the parent constructor, before onLayoutReady; width matches the parent and
        // height wraps the content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
