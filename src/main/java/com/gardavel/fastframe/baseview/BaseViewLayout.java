package com.gardavel.fastframe.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import lib.frame.view.api.IViewLayout;

/**
 * Runs the subclass hooks from the constructor, so overrides execute before the subclass's own
 * fields are initialized.
 */
public abstract class BaseViewLayout extends FrameLayout implements IViewLayout {

    public BaseViewLayout(Context context) {
        this(context, null);
    }

    public BaseViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 加载子类提供的布局
        int layoutId = getLayoutId();
        // Zero means no layout resource was supplied, so construction fails before anything is
        // inflated.
        if(layoutId ==0){
            throw new RuntimeException("setLayout first~~" );
        }
        // Inflates straight into this FrameLayout, so the layout's root becomes a child of this
        // view.
        inflate(context, layoutId, this);

        // 初始化 LayoutParam
        initLayoutParams();

        // View 加载后的回调
        onLayoutReady();
    }

    /**
     * Sets this view's layout params right after inflation; the base keeps whatever the parent
     * gives, subclasses such as BaseItemLayout set their own.
     */
    public void initLayoutParams() {
    }

    /**
     * Called once at the end of construction, after inflation and layout params are set.
     */
    public void onLayoutReady() {
    }

    public void setViewData(Object object) {

    }
}
