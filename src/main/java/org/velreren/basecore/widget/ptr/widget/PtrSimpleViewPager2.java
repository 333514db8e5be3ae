/*
 * Pull-to-refresh layout whose content is a ViewPager2, treating the current page as both the
 * first and the last visible item. A PagerPageListener built on this layout is registered on the
 * pager. The edge checks need the atTop or atBottom flag as well as the current page being the
 * first or the last. addScrollListener, scrollContentBy and setLayoutManager do nothing, so the
 * base class's scroll-driven auto-load is never attached here.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ptr.listener.PagerPageListener;
import org.velreren.basecore.widget.ptr.core.IAdapter;
import org.velreren.basecore.widget.ptr.core.PtrScrollListener;

public class PtrSimpleViewPager2 extends PtrSimpleLayout {
    /**
     * Extra conditions for isAtTop and isAtBottom. This class never assigns them and they start
     * false, so the edge checks fail until they are set.
     */
    public boolean atTop;
    public boolean atBottom;

    public PtrSimpleViewPager2(Context context) {
        this(context, null);
    }

    public PtrSimpleViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrSimpleViewPager2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initLayout(Context context) {
        super.initLayout(context);
        setEnableNestedScroll(true);
    }

    /**
     * Left empty, so the base class's auto-load scroll listener is not attached to the pager.
     */
    @Override
    public void addScrollListener(PtrScrollListener listener) {

    }

    @Override
    public View createContentView(Context context) {
        ViewPager2 rc = new ViewPager2(context);

        rc.setOverScrollMode(OVER_SCROLL_NEVER);
        rc.setLayoutParams(generateDefaultLayoutParams());

        Drawable background = getBackground();
        if (background != null) {
            rc.setBackgroundDrawable(background);
        }

        // The callback is built with this layout and registered before the pager is returned.
        ViewPager2.OnPageChangeCallback callback = new PagerPageListener(this);
        rc.registerOnPageChangeCallback(callback);

        return rc;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mContentView != null) {
            ((ViewPager2) mContentView).setAdapter(adapter);
        }
    }

    @Override
    public void setIAdapter(IAdapter adapter) {
        RecyclerView.Adapter recyclerAdapter = null;
        // Only adapters that are also RecyclerView.Adapter instances are applied. Any other
        // non-null IAdapter is ignored, while null clears the pager's adapter.
        if (adapter instanceof RecyclerView.Adapter) {
            recyclerAdapter = (RecyclerView.Adapter) adapter;
        } else if (adapter != null) {
            return;
        }
        setAdapter(recyclerAdapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {

    }

    @Override
    public IAdapter getIAdapter() {
        RecyclerView.Adapter adapter = ((ViewPager2) mContentView).getAdapter();
        if (adapter instanceof IAdapter) {
            return (IAdapter) adapter;
        }
        return null;
    }

    @Override
    public int getFirstVisiblePosition() {
        // One page is visible at a time, so the first and last visible positions are both the
        // current item.
        return ((ViewPager2) mContentView).getCurrentItem();
    }

    @Override
    public int getLastVisiblePosition() {
        return ((ViewPager2) mContentView).getCurrentItem();
    }

    @Override
    public void scrollContentBy(int by) {
    }

    @Override
    public boolean isAtTop() {
        // With 5 pages, isAtTop needs page 0 and atTop, while isAtBottom needs page 4 and
        // atBottom.
        return mContentView != null && ((ViewPager2) mContentView).getCurrentItem() == 0 && atTop;
    }

    @Override
    public boolean isAtBottom() {
        return mContentView != null && ((ViewPager2) mContentView).getAdapter() != null && ((ViewPager2) mContentView).getCurrentItem() == ((ViewPager2) mContentView).getAdapter().getItemCount() - 1 && atBottom;
    }

    @Override
    public boolean isContentEmpty() {
        return mContentView == null || ((ViewPager2) mContentView).getAdapter() == null || ((ViewPager2) mContentView).getAdapter().getItemCount() == 0;
    }

    @Override
    public int getListPaddingLeft() {
        return ((ViewPager2) mContentView).getPaddingLeft();
    }

    @Override
    public int getListPaddingTop() {
        return ((ViewPager2) mContentView).getPaddingTop();
    }

    @Override
    public int getListPaddingRight() {
        return ((ViewPager2) mContentView).getPaddingRight();
    }

    @Override
    public int getListPaddingBottom() {
        return ((ViewPager2) mContentView).getPaddingBottom();
    }

    @Override
    public boolean canPullRefresh() {
        // Unlike the base class, this always compares against the refresh view's top and ignores
        // mCompareWithRefreshView. A pull already under way continues, and a new one needs
        // mPrivilegeMode and isAtTop.
        if (mContentView != null && mRefreshView != null && !isContentEmpty()) {
            if(!mIndicator.isInStartPosition()){
                return true;
            }
            boolean isContentAboveHeader = mRefreshView.getTop() <= ((ViewPager2) mContentView).getTop();
            return mPrivilegeMode && isAtTop() && isContentAboveHeader;
        }
        return false;
    }

    @Override
    public boolean canLoadMore() {
        // Same rule as the base class: allowed while the layout is enabled or
        // enableScrollAfterDisabled is set. Once the indicator has moved the drag continues,
        // otherwise the last page must be showing with atBottom set.
        if (mContentView != null && mLoadView != null && !isContentEmpty() && (mEnable || enableScrollAfterDisabled)) {
            if(!mIndicator.isInStartPosition()){
                return true;
            }
            return isAtBottom();
        }
        return false;
    }
}
