/*
 * Describes a list-like view through the calls an owner needs: item count, ids, view types and
 * selectability by position, the visible position range, list padding on all four sides, building
 * or reusing item views, drawing a child, forwarding touches and item clicks, and the section
 * indexer. Any widget that implements it can stand in wherever this contract is expected.
 */
package app.ptr.handler;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

public interface ListViewProxy {
    View getChildAt2(int position);

    boolean isEmpty();

    int getFirstVisiblePosition();

    boolean isItemSelectable(int position);

    int getItemCount();

    boolean drawChild(Canvas canvas, View child, long drawingTime);

    SectionIndexer getSectionIndexer();

    int getLastVisiblePosition();

    ViewGroup.LayoutParams generateDefaultLayoutParams();

    View obtainView(int position, View recycle);

    boolean isScrollable();

    void dispatchTouch(MotionEvent event);

    boolean performItemClick(View view, int position, long id);

    long getItemId(int position);

    int getListPaddingLeft();

    int getListPaddingRight();

    int getListPaddingTop();

    int getListPaddingBottom();

    int getItemViewType(int position);
}
