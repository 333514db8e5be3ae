/*
 * Base for pull-to-refresh layouts whose scrollable content is a list-like view supplied by a
 * subclass. Each constructor calls initViews, which installs the default header and footer, asks
 * the subclass for the content view, subscribes a LayoutHeaderListener to the pull-check handler
 * and registers a scroll listener through the subclass's addScrollListener. That scroll listener
 * starts a load-more when the content reaches its bottom, using the subclass's isAtBottom and
 * visible-position queries. canPullRefresh and canLoadMore use the same queries to decide whether
 * a drag may move the refresh or load view. Subclasses supply the view-specific position, padding
 * and adapter methods.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import org.velreren.basecore.widget.ptr.callback.LayoutHeaderListener;
import org.velreren.basecore.widget.ptr.core.HeaderListener;
import org.velreren.basecore.widget.ptr.core.IAdapter;
import org.velreren.basecore.widget.ptr.core.PtrScrollListener;
import org.velreren.basecore.widget.ptr.core.PullCheckHandler;
import org.velreren.basecore.widget.ptr.footer.FooterView;
import org.velreren.basecore.widget.ptr.header.HeaderView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

/**
 * Simple type of PtrLayout
 *
 * @see PtrSimpleViewPager2
 * @see PtrSimpleListView
 * @see PtrSimpleRecyclerView
 */
public abstract class PtrSimpleLayout<V extends View> extends PtrAbstractLayout<V> {
    public static final int DEFAULT_VALUE = 0;

    /**
     * 上一次触发加载更多的位置
     */
    public int lastTriggerPosition = -1;

    /**
     * 已经禁用后，允许滑动到底再拉出loadmore
     */
    public boolean enableScrollAfterDisabled = true;

    public PtrSimpleLayout(Context context) {
        super(context);
        initViews(context);
    }

    public PtrSimpleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PtrSimpleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Runs from every constructor, so it executes before any subclass field initializers, and
     * subclass hooks called from here (createContentView, addScrollListener) see their own fields
     * still unset. Being final keeps this sequence fixed. The content view is set before the
     * scroll listener is added because the list and recycler subclasses read the content view when
     * adding the listener.
     */
    public final void initViews(Context context) {
        //默认的刷新头部
        setRefreshView(new HeaderView(context));
        //默认的加载更多尾部
        setLoadView(new FooterView(context));

        //用于滚动的具体子View
        V contentView = createContentView(context);
        setContentView(contentView);

        /*添加 HeaderListener 之后，立即用handler当前的状态通知它一次
         */
        PullCheckHandler pullCheckHandler = mPullCheckHandler;
        HeaderListener headerListener = new LayoutHeaderListener(this);
        // The handler may not have a listener list yet, so one is created before the new listener
        // is added.
        if (pullCheckHandler.mHeaderListeners == null) {
            pullCheckHandler.mHeaderListeners = new ArrayList<>();
        }
        pullCheckHandler.mHeaderListeners.add(headerListener);
        headerListener.onStateChanged(pullCheckHandler.mCurrentState, pullCheckHandler.mCurrentMode);

        //监听子View的滑动情况，判断是否满足自动加载更多的条件
        addScrollListener(new PtrScrollListener<V>() {
            @Override
            public final void onScrolled(int firstVisibleItem, int visibleItemCount) {
                // Nothing auto-loads in any of these cases: the content is empty, the layout or
                // load-more is disabled, or there is no load view.
                if (isContentEmpty() || !mEnable || !mLoadEnable || mLoadView == null) {
                    return;
                }
                //确认是否触发了加载更多的操作
                int lastVisiblePosition = getLastVisiblePosition();

                // Comparing with lastTriggerPosition keeps one bottom position from triggering
                // twice. For example, after a trigger with items 20 to 24 visible,
                // lastTriggerPosition is 24, so further scroll events that still end at 24 are
                // ignored until the last visible position changes.
                if (lastVisiblePosition != lastTriggerPosition && isAtBottom()) {

                    // Statuses whose ordinal in PtrStatus is 3 or more leave the trigger untouched
                    // and do not update lastTriggerPosition.
                    if (mStatus.ordinal() >= 3) {
                        return;
                    }
                    // Only the INIT status starts a load. It moves to PREPARE, sets mIsRefreshing
                    // and clears the indicator, so the pull distance starts from zero with no
                    // touch in progress.
                    if (mStatus == PtrStatus.PTR_STATUS_INIT) {
                        mStatus = PtrStatus.PTR_STATUS_PREPARE;
                        mIsRefreshing = true;
                        //触发的是向下滑动，所以直接滚回界面的loadview等待结果即可
                        mIndicator.currentPos = 0;
                        mIndicator.lastPos = 0;
                        mIndicator.startPos = 0;
                        mIndicator.offset = 0;
                        mIndicator.underTouch = false;

                        // The handler is told of the new status first, and then the layout scrolls
                        // to -offsetToLoadMore over 200 ms.
                        mPullCheckHandler.changePtrStatus();
                        mPtrScroller.smoothScrollTo(-mIndicator.offsetToLoadMore, 200);
                    }
                    // Recorded for any status below ordinal 3, including the PREPARE set just
                    // above. With firstVisibleItem 20 and visibleItemCount 5 it becomes 24.
                    lastTriggerPosition = firstVisibleItem + visibleItemCount - 1;
                }
            }

            @Override
            public void onScrollStateChanged(V scrollView, int scrollState) {
                if (isContentEmpty() || !mEnable || !mLoadEnable || mLoadView == null) {
                    return;
                }
                // Scroll state 0 means the list has come to rest; like onScrolled, this path
                // does not run when mLoadEnable is off.
                boolean canTrigger = scrollState == 0 && mAutoLoadOnFling && canLoadMore();
                // When a fling at velocity -3000 or below ends at rest, the layout scrolls one
                // pixel past the load offset. With offsetToLoadMore 150 the target is -151.
                if (canTrigger) {
                    if (mVelocity <= -3000) {
                        int to = -mIndicator.offsetToLoadMore - 1;
                        mPtrScroller.smoothScrollTo(to, 200);
                    }
                }

            }
        });
    }

    /**
     * 添加滑动监听器，用于子类监听条目的滑动过程
     */
    public abstract void addScrollListener(PtrScrollListener<V> listener);

    /**
     * 创建列表类型的View
     */
    public abstract V createContentView(Context context);

    /**
     * Applies the color only to a refresh view that is a HeaderView and a load view that is a
     * FooterView; other view types are left as they are.
     */
    public void setAnimColor(int color) {
        if (mRefreshView instanceof HeaderView) {
            HeaderView header = (HeaderView) mRefreshView;
            header.setAnimColor(color);
        }
        if (mLoadView instanceof FooterView) {
            FooterView footer = (FooterView) mLoadView;
            footer.setAnimColor(color);
        }
    }

    /**
     * 是否允许滑动到底再拉出load more
     */
    public void setEnableScrollAfterDisabled(boolean isEnabled) {
        enableScrollAfterDisabled = isEnabled;
    }

    /**
     * Header-only variant of setAnimColor; the load view is not touched.
     */
    public void setHeaderAnimColor(int color) {
        if (mRefreshView instanceof HeaderView) {
            HeaderView header = (HeaderView) mRefreshView;
            header.setAnimColor(color);
        }
    }

    public abstract void setIAdapter(IAdapter adapter);

    public abstract IAdapter getIAdapter();

    public abstract int getFirstVisiblePosition();

    public abstract int getLastVisiblePosition();

    /**
     * 判断内容试图是否滑到了最顶部
     */
    public abstract boolean isAtTop();

    /**
     * 判断内容试图是否滑到了最底部
     */
    public abstract boolean isAtBottom();

    /**
     * 判定当前的列表试图（内容视图）是否为空
     */
    public abstract boolean isContentEmpty();

    public abstract int getListPaddingLeft();

    public abstract int getListPaddingTop();

    public abstract int getListPaddingRight();

    public abstract int getListPaddingBottom();

    /**
     * 手动滚动列表试图（内容视图）
     */
    public abstract void scrollContentBy(int by);

    /**
     * Only a PinnedSectionRecyclerView content view receives the page info; other content types
     * ignore it.
     */
    public void setPageInfo(String pageInfo) {
        if(mContentView instanceof PinnedSectionRecyclerView){
            ((PinnedSectionRecyclerView) mContentView).setPageInfo(pageInfo);
        }
    }

    @Override
    public boolean canPullRefresh() {
        // With mCompareWithRefreshView, the refresh view's top must be at or above the content's
        // top. Otherwise, the content's top must be at or above mHeaderView's top. In both modes a
        // pull already under way (indicator away from its start) continues, and a new pull also
        // needs mPrivilegeMode and isAtTop.
        if(mCompareWithRefreshView){
            if (mContentView != null && mRefreshView != null && !isContentEmpty()) {
                if(!mIndicator.isInStartPosition()){
                    return true;
                }
                boolean isContentAboveHeader = mRefreshView.getTop() <= mContentView.getTop();
                return mPrivilegeMode && isAtTop() && isContentAboveHeader;
            }
            return false;
        }

        if (mHeaderView != null && mContentView != null && !isContentEmpty()) {
            if(!mIndicator.isInStartPosition()){
                return true;
            }
            boolean isContentAboveHeader = mContentView.getTop() <= mHeaderView.getTop();
            return mPrivilegeMode && isAtTop() && isContentAboveHeader;
        }
        return false;
    }

    @Override
    public boolean canLoadMore() {
        // Load-more dragging stays possible after the layout is disabled as long as
        // enableScrollAfterDisabled is true. Once the indicator has moved, the drag continues
        // regardless of position; otherwise the content has to be at its bottom.
        if (mContentView != null && mLoadView != null && !isContentEmpty() && (mEnable || enableScrollAfterDisabled)) {
            if(!mIndicator.isInStartPosition()){
                return true;
            }
            return isAtBottom();
        }
        return false;
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        super.setPullLoadEnable(enable);
        // The base class is always updated first. The footer's enabled state follows the flag only
        // once both the load view and the content view exist.
        if (mLoadView == null || mContentView == null) {
            return;
        }
        mLoadView.setEnabled(enable);
    }; 
}
