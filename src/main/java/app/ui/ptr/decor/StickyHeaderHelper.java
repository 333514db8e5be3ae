/*
 * Draws a pinned copy of a section header above a list and routes touches on it. onScrolled finds
 * the header for the first visible item, through a SectionIndexer when there is one or else by
 * scanning item view types backwards. showHeader then obtains, measures and lays out that header,
 * reusing one cached holder. When the next header scrolls up into it, headerOffset goes negative
 * so drawHeader pushes the pinned copy up. onTouchEvent claims gestures that start on the pinned
 * header, hands them to the list once they move past touchSlop, and clicks the header on release.
 * initShadow must run before touch handling because it sets touchSlop.
 */
package app.ui.ptr.decor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import app.ui.ptr.sticky.StickyListAdapter;
import app.ui.ptr.sticky.BiometricCallback;

public class StickyHeaderHelper {
    public final StickyListAdapter listView;
    public final ViewGroup parent;
    public Drawable shadowDrawable;
    public int shadowHeight;
    /**
     * Gap in pixels from the pinned header's bottom to the next header's top. It is negative once
     * they overlap and Integer.MAX_VALUE when no next header is found.
     */
    public int shadowTop;
    public BiometricCallback currentHeader;
    /**
     * Holder kept by hideHeader so the next showHeader can pass its old view to obtainView for
     * reuse.
     */
    public BiometricCallback cachedHeader;
    /**
     * Zero or negative; drawHeader translates by it, and isTouchInHeader shifts the hit rect by
     * it.
     */
    public int headerOffset;
    /**
     * Stays 0 until initShadow runs, and with 0 any vertical movement counts as past the slop.
     */
    public int touchSlop;
    /**
     * The helper's own copy of the down event, replayed to the list when a drag leaves the header;
     * resetTouchState recycles it.
     */
    public MotionEvent downEvent;
    /**
     * Non-null while a gesture that began on the pinned header is being handled.
     */
    public View headerView;
    public final Rect tempRect = new Rect();
    public final PointF lastTouch = new PointF();
    public ValueAnimator fadeAnimator = null;

    public StickyHeaderHelper(ViewGroup parent, StickyListAdapter listView) {
        this.parent = parent;
        this.listView = listView;
    }

    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        // A gesture is claimed only if it starts inside the pinned header while no other claimed
        // gesture is in progress.
        if (action == MotionEvent.ACTION_DOWN && headerView == null
                && currentHeader != null && isTouchInHeader(this.currentHeader.view, x, y)) {
            headerView = currentHeader.view;
            lastTouch.x = x;
            lastTouch.y = y;
            // The event is copied because the framework may reuse the original object after this
            // call returns.
            downEvent = MotionEvent.obtain(event);
        }
        if (headerView != null) {
            if (isTouchInHeader(headerView, x, y)) {
                // Send events to the header
                parent.requestDisallowInterceptTouchEvent(true);
                headerView.dispatchTouchEvent(event);
                if (fadeAnimator != null) {
                    // Starting the animator invalidates the parent every frame for two seconds, so
                    // changes in the header's drawn state are shown.
                    fadeAnimator.start();
                }

                // While the finger is down or has moved no more than touchSlop, the header keeps
                // the gesture. For example, with a slop of 24, a move 10px from the down point
                // stays here.
                if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE
                        && Math.abs(y - lastTouch.y) <= touchSlop)) {
                    return true;
                }
            }

            // On release, the event also goes to the list, and the pinned header's position is
            // clicked through the list's normal item-click path.
            if (action == MotionEvent.ACTION_UP) {
                listView.dispatchToList(event);
                if (currentHeader != null) {
                    listView.performItemClick(currentHeader.view, currentHeader.position, currentHeader.id);
                }
            } else if (action != MotionEvent.ACTION_CANCEL) {
                // A drag past the slop sends the header a cancel, then replays the saved down
                // event and the current event to the list, so the list sees the whole gesture and
                // can scroll.
                if (action == MotionEvent.ACTION_MOVE && (Math.abs(y - lastTouch.y) > touchSlop)) {
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    headerView.dispatchTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    listView.dispatchToList(downEvent);
                    listView.dispatchToList(event);
                } else {
                    // Any other event outside the header keeps the gesture without dispatching it
                    // anywhere.
                    return true;
                }
            }
            // Reached after an up, a cancel or a hand-off, so the next down can be claimed again.
            resetTouchState();
            return true;
        } else {
            return false;
        }
    }

    public final void resetTouchState() {
        headerView = null;
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
    }

    /**
     * Compute the state of the current header:
     *
     * @param firstVisible  index to the first visible item
     * @param visibleItems  count of visible items
     */
    public final void showHeader(final int headerPosition, int firstVisible, int visibleItems) {
        // A different header position means the pinned header is stale; hiding it moves its holder
        // into the cache.
        if (currentHeader != null && currentHeader.position != headerPosition) {
            // The header changes
            hideHeader();
        }

        if (currentHeader == null) {
            // Create/get cached header view
            BiometricCallback h = cachedHeader;
            cachedHeader = null; // re-assign in hideHeader
            if (h == null) {
                h = new BiometricCallback();
            }

            // Initialize the header view itself
            View header = listView.obtainView(headerPosition, h.view);
            if (header != null) {
                ViewGroup.LayoutParams headerLayoutParams = header.getLayoutParams();
                if (headerLayoutParams == null) {
                    headerLayoutParams = listView.generateDefaultLayoutParams();
                    header.setLayoutParams(headerLayoutParams);
                }

                // The width is fixed to the parent width minus the list's horizontal padding.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - listView.getListPaddingLeft() - listView.getListPaddingRight(), View.MeasureSpec.EXACTLY);
                int heightMode = View.MeasureSpec.getMode(headerLayoutParams.height);
                int heightSize = View.MeasureSpec.getSize(headerLayoutParams.height);

                // A plain pixel height has no mode bits, so it reads as UNSPECIFIED with its size
                // intact; switching to EXACTLY makes a 120px header measure to exactly 120px.
                if (heightMode == View.MeasureSpec.UNSPECIFIED) {
                    heightMode = View.MeasureSpec.EXACTLY;
                }

                // The height is capped at the list's inner height, so a tall header can't be
                // measured taller than the visible area.
                int maxHeight = (parent.getHeight() - listView.getListPaddingTop() - listView.getListPaddingBottom());
                if (heightSize > maxHeight) {
                    heightSize = maxHeight;
                }

                int heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);
                header.measure(widthSpec, heightSpec);
                // The header is laid out at the origin; drawHeader places it by translating the
                // canvas instead of moving the view.
                header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());


                // Update metadata
                headerOffset = 0;
                h.view = header;
                h.position = headerPosition;
                h.id = listView.getItemId(headerPosition);
                currentHeader = h;
                // There is one animator per shown header; hideHeader cancels and discards it.
                if (fadeAnimator == null) {
                    fadeAnimator = new ValueAnimator();
                    fadeAnimator.setIntValues(0, 100);
                    fadeAnimator.setDuration(2000);
                    fadeAnimator.addUpdateListener(new InvalidateOnUpdate(StickyHeaderHelper.this));
                }
            }
        }

        // Compute header offset
        int nextHeaderPosition = headerPosition + 1;
        if (nextHeaderPosition < listView.getItemCount()) {
            final int lastVisible = listView.getLastVisiblePosition();
            // Counts the visible items from the next position onward. With 10 visible, first
            // visible 5 and next 7, the forward search covers 8 positions.
            final int notShown = visibleItems - (nextHeaderPosition - firstVisible);
            final int itemCount = listView.getItemCount();
            final int nextHeaderPos = (lastVisible < itemCount) ? findNextHeaderPosition(nextHeaderPosition, notShown, itemCount) : -1;
            if (nextHeaderPos > -1) {
                // The child index is the adapter position minus firstVisible, because children
                // start at the first visible item.
                View nextHeader = listView.getChildAt(nextHeaderPos - firstVisible);
                if (nextHeader != null) {
                    int bottom = currentHeader.view.getBottom() + parent.getPaddingTop();
                    shadowTop = nextHeader.getTop() - bottom;
                    // For example, a pinned bottom of 100 and a next-header top of 80 give
                    // shadowTop -20, so the pinned header is drawn 20px higher, as if pushed up.
                    if (shadowTop < 0) { // hit
                        headerOffset = shadowTop;
                    } else {
                        headerOffset = 0;
                    }
                }
            } else {
                headerOffset = 0;
                shadowTop = Integer.MAX_VALUE;
            }
        }
    }

    /**
     * Sets touchSlop on every call, but creates the default shadow only if no shadow drawable is
     * set yet.
     */
    public void initShadow() {
        Context context = this.parent.getContext();
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (shadowDrawable == null) {
            // Setup default shadow drawable
            shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x27949494, 0x04949494, 0x00949494});
            DisplayMetrics metrics = parent.getResources().getDisplayMetrics();
            shadowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
        }
    }

    public void hideHeader() {
        if (currentHeader != null) {
            // Cache the current header for later use
            cachedHeader = currentHeader;
            currentHeader = null;
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
                fadeAnimator = null;
            }
        }
    }

    public void drawHeader(Canvas canvas) {
        if (currentHeader != null) {
            final int dLeft = listView.getListPaddingLeft();
            final int dTop = listView.getListPaddingTop();
            final View header = currentHeader.view;
            canvas.save();

            // The clip covers the header plus as much shadow as fits before the next header.
            // Header 100, shadowHeight 15 and gap 40 give 115. A gap of -20 gives 80, which hides
            // the 20px pushed above the list top.
            int clipHeight = header.getHeight() +
                    (shadowDrawable == null ? 0 : Math.min(shadowHeight, shadowTop));
            canvas.clipRect(dLeft, dTop, dLeft + header.getWidth(), dTop + clipHeight);
            canvas.translate(dLeft, dTop + headerOffset);
            listView.drawChild(canvas, header, parent.getDrawingTime());

            // The shadow is drawn only while a gap remains; it sits just under the header in the
            // translated canvas.
            if (shadowDrawable != null && shadowTop > 0) {
                shadowDrawable.setBounds(header.getLeft(), header.getBottom(),
                        header.getRight(), header.getBottom() + shadowHeight);
                shadowDrawable.draw(canvas);
            }
            canvas.restore();
        }
    }

    /**
     * Looks for the nearest position of header under or before the given position.
     *
     * @return the position of header, or {@code -1} if header was not found
     */
    public final int findHeaderPosition(int position) {
        // Positions past the end have no header.
        if (position >= listView.getItemCount()) {
            return -1;
        }


        // Look for a header at or above the given position.
        int viewType;
        if (listView.getSectionIndexer() != null) {
            // Fast-path for SectionIndexer
            SectionIndexer indexer = listView.getSectionIndexer();
            // The indexer's section start is used only if its view type is a header; otherwise the
            // linear scan below decides.
            int sectionIndex = indexer.getSectionForPosition(position);
            int headerPosition = indexer.getPositionForSection(sectionIndex);
            viewType = listView.getItemViewType(headerPosition);
            if (listView.isHeaderType(viewType)) {
                return headerPosition;
            }
        }

        // Walks back toward 0, so the cost grows with the distance to the previous header.
        for (int i = position; i >= 0; i--) {
            viewType = listView.getItemViewType(i);
            if (listView.isHeaderType(viewType)) {
                return i;
            }
        }
        return -1;
    }

    // Searches forward from the given position, within the given count, for the next header
    private int findNextHeaderPosition(int position, int count, int itemCount) {
        // Clamps the count so the scan stops at the last item. Position 7, count 8 and 12 items
        // check positions 7 through 11.
        if (position + count >= itemCount) {
            count = itemCount - position;
        }
        for (int i = 0; i < count; i++) {
            int candidate = position + i;
            int viewType = listView.getItemViewType(candidate);
            if (listView.isHeaderType(viewType)) {
                return candidate;
            }
        }
        return -1;
    }

    public final boolean isTouchInHeader(View header, float x, float y) {
        header.getHitRect(tempRect);
        // The hit rect follows the drawn position by adding headerOffset, and it is narrowed by
        // the parent's horizontal padding.
        tempRect.top += headerOffset;
        tempRect.bottom += headerOffset + parent.getPaddingTop();
        tempRect.left += parent.getPaddingLeft();
        tempRect.right -= parent.getPaddingRight();
        return tempRect.contains((int) x, (int) y);
    }

    public void onWidthChanged(int l, int r) {
        if (currentHeader != null) {
            // The header was measured for the old width, so it is rebuilt. For example, with 16px
            // of padding on each side, l 0 and r 1080 expect a header 1048px wide.
            if ((r - l - parent.getPaddingLeft() - parent.getPaddingRight())
                    != currentHeader.view.getWidth()) {
                refreshHeader();
            }
        }
    }

    public void onScrolled(int firstVisibleItem, int visibleItemCount) {
        // Does nothing on an empty list or when sticky headers are disabled, so any pinned header
        // stays as it was.
        if (listView != null && !listView.isEmpty() && listView.isStickyEnabled()) {
            // Determine a position for the header
            if (listView.isHeaderType(listView.getItemViewType(firstVisibleItem))) {
                View header = listView.getChildAt(0);
                // Don't show header if it's the header and it's already on top
                if (header != null && header.getTop() != listView.getListPaddingTop()) {
                    showHeader(firstVisibleItem, firstVisibleItem, visibleItemCount);
                } else {
                    hideHeader();
                }
            } else {
                // Detect a position of header above the first visible item
                int headerPosition = findHeaderPosition(firstVisibleItem);
                if (headerPosition > -1) {
                    showHeader(headerPosition, firstVisibleItem, visibleItemCount);
                } else {
                    hideHeader();
                }
            }
        }
    }

    public void refreshHeader() {
        hideHeader();
        // Dropping the cache means showHeader starts from a new holder instead of reusing the old
        // view.
        cachedHeader = null;
        if (listView.getItemCount() > 0) {
            final int visible = listView.getFirstVisiblePosition();
            int headerPosition = findHeaderPosition(visible);
            if (headerPosition == -1) {
                return;
            }
            int last = listView.getLastVisiblePosition();
            // The visible count is inclusive: first 5 and last 14 give 10.
            showHeader(headerPosition, visible, last - visible + 1);
        }
    }
}
