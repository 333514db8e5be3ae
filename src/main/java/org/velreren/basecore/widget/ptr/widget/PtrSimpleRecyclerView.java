/*
 * Pull-to-refresh layout backed by a PinnedSectionRecyclerView, with nested scrolling enabled
 * after the base layout setup. Base-class scroll listeners are wrapped in RecyclerScrollListener
 * and added to the RecyclerView. Top and bottom checks use the layout manager's completely visible
 * positions, with separate handling for LinearLayoutManager and StaggeredGridLayoutManager. First
 * and last visible positions come from PassportUtils helpers. Content with no layout manager, no
 * adapter or zero items counts as empty.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.velreren.basecore.widget.ptr.core.IAdapter;
import org.velreren.basecore.widget.ptr.core.PtrScrollListener;
import app.ptr.recycler.RecyclerScrollListener;
import app.lite.ui.PassportUtils;

public class PtrSimpleRecyclerView extends PtrSimpleLayout {
    public PtrSimpleRecyclerView(Context context) {
        this(context, null);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initLayout(Context context) {
        // Nested scrolling is switched on after the base layout setup runs.
        super.initLayout(context);
        setEnableNestedScroll(true);
    }

    @Override
    public void addScrollListener(PtrScrollListener listener) {
        // The wrapper is added only if the content view exists; otherwise the listener is dropped.
        RecyclerScrollListener adapter = new RecyclerScrollListener(listener);

        if (mContentView != null) {
            ((RecyclerView) mContentView).addOnScrollListener(adapter);
        }
    }

    @Override
    public View createContentView(Context context) {

        // Unlike the list variant, no scroll listener is set here, so scroll events reach the base
        // class only through addScrollListener.
        RecyclerView rc = new PinnedSectionRecyclerView(context);
        rc.setOverScrollMode(OVER_SCROLL_NEVER);
        rc.setLayoutParams(generateDefaultLayoutParams());

        Drawable background = getBackground();
        if (background != null) {
            rc.setBackgroundDrawable(background);
        }

        return rc;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mContentView != null) {
            ((RecyclerView) mContentView).setAdapter(adapter);
        }
    }

    @Override
    public void setIAdapter(IAdapter adapter) {
        RecyclerView.Adapter recyclerAdapter = null;
        // Only adapters that are also RecyclerView.Adapter instances are applied. Any other
        // non-null IAdapter is ignored, while null clears the adapter.
        if (adapter instanceof RecyclerView.Adapter) {
            recyclerAdapter = (RecyclerView.Adapter) adapter;
        } else if (adapter != null) {
            return;
        }
        setAdapter(recyclerAdapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        if (mContentView != null) {
            ((RecyclerView) mContentView).setLayoutManager(layout);
        }
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        if (mContentView != null) {
            ((RecyclerView) mContentView).setItemAnimator(animator);
        }
    }

    @Override
    public IAdapter getIAdapter() {
        // Returns null when there is no adapter or it does not implement IAdapter.
        RecyclerView.Adapter adapter = ((RecyclerView) mContentView).getAdapter();
        if (adapter instanceof IAdapter) {
            return (IAdapter) adapter;
        }
        return null;
    }

    @Override
    public int getFirstVisiblePosition() {
        return PassportUtils.findFirstVisiblePosition((RecyclerView) mContentView);
    }

    @Override
    public int getLastVisiblePosition() {
        return PassportUtils.findLastVisiblePosition((RecyclerView) mContentView);
    }

    @Override
    public void scrollContentBy(int by) {
        ((RecyclerView) mContentView).scrollBy(0, by);
    }

    @Override
    public boolean isAtTop() {
        // Without content or a layout manager the view is never at the top.
        if (mContentView != null && ((RecyclerView) mContentView).getLayoutManager() != null) {
            RecyclerView recyclerView = (RecyclerView) mContentView;
            int firstCompletelyVisiblePosition;
            // LinearLayoutManager and its subclasses, such as GridLayoutManager, report the first
            // completely visible item directly.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                firstCompletelyVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstCompletelyVisibleItemPosition();
            } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // Each span reports its own first completely visible item, and NO_POSITION entries
                // are skipped. Spans reporting [2, 0] give 0, so the view is at the top. If every
                // span reports NO_POSITION, the minimum stays Integer.MAX_VALUE and the result is
                // false.
                int[] positions = layoutManager.findFirstCompletelyVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                // 取各列中最小的完全可见位置
                firstCompletelyVisiblePosition = Integer.MAX_VALUE;
                for (int position : positions) {
                    if (position != RecyclerView.NO_POSITION) {
                        firstCompletelyVisiblePosition = Math.min(firstCompletelyVisiblePosition, position);
                    }
                }
            } else {
                // Any other layout manager is treated as always at the top.
                firstCompletelyVisiblePosition = 0;
            }
            return firstCompletelyVisiblePosition == 0;
        }
        return false;
    }

    @Override
    public boolean isAtBottom() {
        // Requires a layout manager and an adapter. The last completely visible position must
        // equal the adapter's last index.
        if (mContentView != null && ((RecyclerView) mContentView).getLayoutManager() != null
                && ((RecyclerView) mContentView).getAdapter() != null) {
            RecyclerView recyclerView = (RecyclerView) mContentView;
            int lastCompletelyVisiblePosition;
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                lastCompletelyVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastCompletelyVisibleItemPosition();
            } else {
                boolean isStaggered = recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (isStaggered) {
                    StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                    // Takes the largest completely visible position over all spans. With 10 items
                    // and spans reporting [8, 9], the result 9 matches index 9, so the view is at
                    // the bottom. NO_POSITION (-1) only wins if every span reports it.
                    int[] positions = manager.findLastCompletelyVisibleItemPositions(new int[manager.getSpanCount()]);
                    // 取各列中最大的完全可见位置
                    lastCompletelyVisiblePosition = Integer.MIN_VALUE;
                    for (int position : positions) {
                        lastCompletelyVisiblePosition = Math.max(lastCompletelyVisiblePosition, position);
                    }
                } else {
                    // For other layout managers the last index comes from the layout manager's
                    // item count, so the check holds whenever that count matches the adapter's.
                    lastCompletelyVisiblePosition = layoutManager.getItemCount() - 1;
                }
            }
            return lastCompletelyVisiblePosition == ((RecyclerView) mContentView).getAdapter().getItemCount() - 1;
        }
        return false;
    }

    @Override
    public boolean isContentEmpty() {
        // A missing layout manager also counts as empty, so the base class's auto-load and pull
        // checks do nothing until one is set.
        return mContentView == null || ((RecyclerView) mContentView).getLayoutManager() == null || ((RecyclerView) mContentView).getAdapter() == null || ((RecyclerView) mContentView).getAdapter().getItemCount() == 0;
    }

    @Override
    public int getListPaddingLeft() {
        return ((RecyclerView) mContentView).getPaddingLeft();
    }

    @Override
    public int getListPaddingTop() {
        return ((RecyclerView) mContentView).getPaddingTop();
    }

    @Override
    public int getListPaddingRight() {
        return ((RecyclerView) mContentView).getPaddingRight();
    }

    @Override
    public int getListPaddingBottom() {
        return ((RecyclerView) mContentView).getPaddingBottom();
    }
}
