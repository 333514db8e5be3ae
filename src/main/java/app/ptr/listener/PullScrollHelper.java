/*
 * Keeps content scrolling in step with the load footer while a load-more drag settles.
 * onBeginRefresh arms an auto-scroll session, and each later onRefreshStatus scrolls the content
 * by the pending amount until the footer's height has been covered or the offset returns to 0.
 */
package app.ptr.listener;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleLayout;

import app.ptr.handler.PtrHandlerBase;

public class PullScrollHelper extends PtrHandlerBase {
    public final PtrSimpleLayout layout2;

    public boolean isAutoScrolling = false;
    public int scrollDistance = 0;

    public PullScrollHelper(PtrSimpleLayout layout2) {
        this.layout2 = layout2;
    }

    @Override
    public void onBeginRefresh() {
        // Arms only on a negative (upward) drag that reaches the bottom bound on this very step,
        // and only if the layout enables autoScrollOnLoad.
        if (layout2.autoScrollOnLoad &&
                layout2.moveState.isOffsetNegative() &&
                layout2.moveState.reachedBottom()) {
            isAutoScrolling = true;
            scrollDistance = 0;
        }
    }

    @Override
    public void onRefreshStatus(boolean pullToRefresh, PtrAbstractLayout.PtrStatus status) {
        if (layout2.contentView == null || layout2.loadView == null) {
            return;
        }

        if (isAutoScrolling) {
            // Scrolls only while the offset lies between -bottomBound and 0, and only by a
            // positive pendingScroll.
            if (state.offset <= 0 && state.offset >= -state.bottomBound) {
                if (state.pendingScroll > 0) {
                    layout2.scrollContentBy(state.pendingScroll);
                    scrollDistance += state.pendingScroll;
                }
            }
        }

        // With a footer 120 px tall and a pendingScroll of 40 on each step, the session ends after
        // the third step. It also ends when the offset comes back to 0 from a negative value.
        if ((state.isAtStart() && state.lastOffset < 0) || scrollDistance >= layout2.loadView.getMeasuredHeight()) {
            isAutoScrolling = false;
            scrollDistance = 0;
        }
    }
}
