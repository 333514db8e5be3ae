/*
 * A pull-to-refresh header holding one CircleLoadingView, centred horizontally with 15dp padding
 * above and below a 22dp circle. As the pull moves, the loader's visible height tracks the pull
 * distance, and past its own height the loader slides down with the pulled edge. The constructor
 * computes the sizes, then calls initViews, which subclasses override to add their own views.
 * bindIndicator copies offsetToRefresh (52dp unless a subclass changes it) into the indicator.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import display.compat.DensityUtils;

import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;

import platform.core.lib.widget.refresh.indicator.PtrIndicator;

/**
 * Header View
 *
 */
@SuppressWarnings("rawtypes")
public class HeaderView extends SimplePtrUICallbackView{
    public CircleLoadingView loadingView;
    public int offsetToRefresh;
    public final int loadingWidth;
    public final int loadingPadding;

    public final int loadingHeight;

    @Override
    public void onUIPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus state) {
        int pos = this.indicator.currentPos;

        if (this.indicator.isRefreshPending()) {
            this.loadingView.startLoading();
        }
        this.loadingView.setVisibleHeight(pos);

        // loadingHeight is 15*2+22 = 52dp, the same as the default refresh offset. An 80dp pull
        // shifts the loader down 28dp plus getMoreTranslation.
        if (pos > loadingView.getHeight()) {
            loadingView.setTranslationY(pos - loadingView.getHeight() + getMoreTranslation());
        } else {
            loadingView.setTranslationY(0);
        }

        invalidate();
    }

    /**
     * Subclasses return an extra downward shift for the loader; HeaderVipView uses this.
     */
    public float getMoreTranslation() {
        return 0;
    }

    /**
     * Called from the constructor before any subclass field initializers run. An override must set
     * its views here and not rely on its own initialized fields.
     */
    public void initViews(Context context) {
        loadingView = new CircleLoadingView(context);
        loadingView.setPaddingVertical(loadingPadding);
        loadingView.setHeaderThresh(loadingHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(loadingWidth, loadingHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(loadingView, layoutParams);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // A subclass's initViews may skip super and leave loadingView null.
        if (loadingView != null) {
            loadingView.setVisibleHeight(0);
        }
    }

    @Override
    public void onRefreshComplete() {
        loadingView.setVisibleHeight(0);
        loadingView.stopLoading();
    }

    public void setAnimColor(int color) {
        loadingView.setLoadingColor(color);
    }

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        offsetToRefresh = DensityUtils.dpToPxWithContext(context, 52f);
        loadingWidth = DensityUtils.dpToPxWithContext(context, 22);
        loadingPadding = DensityUtils.dpToPxWithContext(context, 15);
        // 52dp in total, which is also the loader's layout height.
        loadingHeight = loadingPadding * 2 + loadingWidth;
        initViews(context);
    }

    @Override
    public void bindIndicator(PtrAbstractLayout ptrLayout, PtrIndicator ptrIndicator) {
        indicator = ptrIndicator;
        // Without this call the indicator does not know the header's refresh offset.
        indicator.offsetToRefresh = offsetToRefresh;
    }

}
