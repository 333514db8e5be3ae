/*
 * A compact header: a 22dp white circular loader with no vertical padding, whose visible height
 * follows the pull. Its refresh threshold equals the loader's own height, so a 22dp pull is enough
 * to arm a refresh. The loader is built in the constructor rather than in an initViews hook, and
 * bindIndicator copies the threshold into the indicator.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import display.compat.DensityUtils;

import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;

import platform.core.lib.widget.refresh.indicator.PtrIndicator;

@SuppressWarnings("rawtypes")
public class HeaderRankTopicNormal extends SimplePtrUICallbackView {
    public CircleLoadingView loadingView;

    public final int loadingWidth;

    public final int threshold;
    /**
     * With zero padding this equals loadingWidth.
     */
    public final int loadingHeight;

    public HeaderRankTopicNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadingWidth = DensityUtils.dpToPxWithContext(context, 22);
        loadingHeight = 0 + loadingWidth;
        threshold = loadingHeight;
        loadingView = new CircleLoadingView(context);
        loadingView.setPaddingVertical(0);
        // The loader draws against the same threshold that the indicator uses for refreshing.
        loadingView.setHeaderThresh(threshold);
        loadingView.setLoadingColor(Color.WHITE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(loadingWidth, threshold);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(loadingView, layoutParams);
    }

    @Override
    public void onUIPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus state) {
        int pos = this.indicator.currentPos;

        // The loader starts spinning as soon as a refresh is pending, not only after the header
        // settles.
        if (this.indicator.isRefreshPending()) {
            this.loadingView.startLoading();
        }
        this.loadingView.setVisibleHeight(pos);

        // Once the pull exceeds the loader's height, its bottom edge follows the pulled edge. A
        // 22px loader at pos 50 is shifted down 28px.
        if (pos > loadingView.getHeight()) {
            loadingView.setTranslationY(pos - loadingView.getHeight() + getMoreTranslation());
        } else {
            loadingView.setTranslationY(0);
        }

        invalidate();
    }

    /**
     * Extra offset added to the loader's translation; it is 0 in this class.
     */
    public float getMoreTranslation() {
        return 0;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The loader starts collapsed, so nothing shows before the first pull.
        loadingView.setVisibleHeight(0);
    }

    @Override
    public void onRefreshComplete() {
        // Collapses the loader and stops it at the end of a refresh.
        loadingView.setVisibleHeight(0);
        loadingView.stopLoading();
    }

    public void setAnimColor(int color) {
        loadingView.setLoadingColor(color);
    }

    public HeaderRankTopicNormal(Context context) {
        this(context, null);
    }

    public HeaderRankTopicNormal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void bindIndicator(PtrAbstractLayout ptrLayout, PtrIndicator ptrIndicator) {
        indicator = ptrIndicator;
        indicator.offsetToRefresh = threshold;
    }
}
