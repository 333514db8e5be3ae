/*
 * Pull-to-refresh layout backed by a PinnedSectionListView. It configures the list with no
 * divider, scrollbar, selector highlight, fading edge or over-scroll, and routes the list's scroll
 * events to a ListScrollForwarder built on this layout. Scroll listeners from the base class are
 * wrapped in ListScrollListener objects and kept in scrollListeners. Position, edge and emptiness
 * checks read the ListView's adapter, children and visible positions directly. The ListView casts
 * rely on createContentView having produced a ListView.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.ptr.listener.ListScrollForwarder;
import org.velreren.basecore.widget.ptr.core.IAdapter;
import org.velreren.basecore.widget.ptr.core.PtrScrollListener;
import app.ptr.recycler.ListScrollListener;

public class PtrSimpleListView extends PtrSimpleLayout {
    /**
     * Assigned by the deprecated setOnScrollListener.
     */
    public AbsListView.OnScrollListener scrollListener;
    public List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<>();

    public PtrSimpleListView(Context context) {
        super(context);
    }

    public PtrSimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrSimpleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addScrollListener(PtrScrollListener listener) {
        // This runs from the base constructor through initViews, before this class's field
        // initializers, so the list may still be null here.
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        // The wrapper is given the content view as a ListView, so the content view must already be
        // set; initViews does this before adding scroll listeners.
        scrollListeners.add(new ListScrollListener(listener, (ListView) getContentView()));
    }

    @Override
    public View createContentView(Context context) {
        ListView lv = new PinnedSectionListView(context);
        lv.setDivider(null);
        lv.setVerticalScrollBarEnabled(false);
        lv.setLayoutParams(generateDefaultLayoutParams());
        // An empty ColorDrawable as the selector removes the pressed and selected highlight.
        lv.setSelector(new ColorDrawable());
        lv.setScrollingCacheEnabled(false);
        lv.setFadingEdgeLength(0);
        lv.setOverScrollMode(OVER_SCROLL_NEVER);
        // The layout's own background is copied onto the list so the list draws the same
        // background.
        Drawable background = getBackground();
        if (background != null) {
            lv.setBackgroundDrawable(background);
        }

        //子View滑动过程的监听器
        lv.setOnScrollListener(new ListScrollForwarder(this));

        return lv;
    }

    @Override
    public void scrollContentBy(int by) {
        ((ListView) mContentView).scrollListBy(by);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mContentView != null) {
            ((ListView) mContentView).setAdapter(adapter);
        }
    }

    @Override
    public void setIAdapter(IAdapter adapter) {
        ListAdapter listAdapter = null;
        // Only adapters that are also ListAdapters are applied. Any other non-null IAdapter is
        // ignored, while null clears the list's adapter.
        if (adapter instanceof ListAdapter) {
            listAdapter = (ListAdapter) adapter;
        } else if (adapter != null) {
            return;
        }
        setAdapter(listAdapter);
    }

    public ListAdapter getAdapter() {
        return mContentView != null ? ((ListView) mContentView).getAdapter() : null;
    }

    @Override
    public IAdapter getIAdapter() {
        // Returns null when the list has no adapter or its adapter does not implement IAdapter.
        ListAdapter listAdapter = ((ListView) mContentView).getAdapter();
        if (listAdapter instanceof IAdapter) {
            return (IAdapter) listAdapter;
        }
        return null;
    }

    @Override
    public int getFirstVisiblePosition() {
        return ((ListView) mContentView).getFirstVisiblePosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return ((ListView) mContentView).getLastVisiblePosition();
    }

    /**
     * @deprecated use {@link #addScrollListener(PtrScrollListener)}
     */

    @Deprecated
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (mContentView != null) {
            ((ListView) mContentView).setOnItemClickListener(listener);
        }
    }

    @Override
    public boolean isAtTop() {
        // True only when position 0 is the first visible item and its top edge has not scrolled
        // above the list (top >= 0). An empty list with no child is never at the top.
        View child = ((ListView) mContentView).getChildAt(0);
        return child != null && ((ListView) mContentView).getFirstVisiblePosition() == 0 && child.getTop() >= 0;
    }

    @Override
    public boolean isAtBottom() {
        // Expects an adapter to be set; the base class checks isContentEmpty before calling this.
        // With 10 items, count is 9, so the list is at the bottom when position 9 is the last
        // visible one and the last child's bottom is within the list height.
        int count = ((ListView) mContentView).getAdapter().getCount() - 1;
        boolean isLastChildBottomInRange = false;
        View lastChild = ((ListView) mContentView).getChildAt(((ListView) mContentView).getChildCount() - 1);
        if (lastChild != null && lastChild.getBottom() <= ((ListView) mContentView).getHeight()) {
            isLastChildBottomInRange = true;
        }
        int lastVisiblePosition = ((ListView) mContentView).getLastVisiblePosition();
        return lastVisiblePosition == count && isLastChildBottomInRange;
    }

    @Override
    public boolean isContentEmpty() {
        // The list also counts as empty when the adapter has items but none has been laid out as a
        // child yet.
        return mContentView == null || ((ListView) mContentView).getAdapter() == null
                || ((ListView) mContentView).getChildCount() == 0 || ((ListView) mContentView).getChildAt(0) == null;
    }

    @Override
    public int getListPaddingLeft() {
        return ((ListView) mContentView).getListPaddingLeft();
    }

    @Override
    public int getListPaddingTop() {
        return ((ListView) mContentView).getListPaddingTop();
    }

    @Override
    public int getListPaddingRight() {
        return ((ListView) mContentView).getListPaddingRight();
    }

    @Override
    public int getListPaddingBottom() {
        return ((ListView) mContentView).getListPaddingBottom();
    }
}
