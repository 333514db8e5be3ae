/*
 * Fans each pull-to-refresh callback out to one direction-specific handler plus an optional list
 * of extra handlers. Callbacks about dragging (prepare, status, reset) choose between
 * refreshHandler and loadHandler by the sign of the shared offset. Callbacks about work (begin,
 * complete) choose by the layout's current status. Each method returns at once while state is
 * null, so nothing is forwarded before attach. The completed flag makes onComplete fire once per
 * cycle; onReset clears it for the next one.
 */
package app.ptr.handler;

import java.util.List;

import app.debuglog.DebugLog;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

public class PtrHandlerHolder extends PtrHandlerBase {
    public PtrHandler refreshHandler;
    public PtrHandler loadHandler;
    /**
     * Extra handlers that receive every callback after the routed handler, in list order, whatever
     * the direction or status.
     */
    public List<PtrHandler> handlers;
    /**
     * Set by the first onComplete and cleared by onReset, so later onComplete calls in the same
     * cycle are dropped.
     */
    public boolean completed = false;

    @Override
    public void onPrepare() {
        if (state == null) {
            return;
        }
        DebugLog.debug("PtrAbstract_Holder", "onPrepare");
        // If the offset is positive but refreshHandler is null, control falls through to the load
        // branch, so forceLoadMore alone can route a prepare to loadHandler.
        if (state.isOffsetPositive() && refreshHandler != null) {
            refreshHandler.onPrepare();
        } else if (state.isOffsetNegative() || layout.forceLoadMore) {
            if (null != loadHandler) {
                loadHandler.onPrepare();
            }
        }
        if (null != handlers) {
            for (PtrHandler handler : handlers) {
                handler.onPrepare();
            }
        }
    }

    @Override
    public void onBeginRefresh() {
        if (state == null) {
            return;
        }
        DebugLog.debug("PtrAbstract_Holder", "onBeginRefresh");
        // Routing here follows the layout status rather than the offset. Any status other than
        // refreshing or loading reaches only the handlers list.
        if (layout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_REFRESHING && refreshHandler != null) {
            refreshHandler.onBeginRefresh();
        } else if (layout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING) {
            if (null != loadHandler) {
                loadHandler.onBeginRefresh();
            }
        }
        if (null != handlers) {
            for (PtrHandler handler : handlers) {
                handler.onBeginRefresh();
            }
        }
    }

    @Override
    public void onComplete(String data, int event) {
        if (state == null || completed) {
            return;
        }
        DebugLog.debug("PtrAbstract_Holder", "onComplete");
        // The flag is set before any handler runs, so a handler that calls onComplete again from
        // inside its callback is ignored.
        completed = true;
        if (layout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_REFRESHING && refreshHandler != null) {
            refreshHandler.onComplete(data, event);
        } else if (layout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING) {
            if (null != loadHandler) {
                loadHandler.onComplete(data, event);
            }
        }
        if (null != handlers) {
            for (PtrHandler handler : handlers) {
                handler.onComplete(data, event);
            }
        }
    }

    @Override
    public void onNoMoreData() {
        if (state == null) {
            return;
        }
        // Only refreshHandler can receive this, and only when both the offset is positive and the
        // status is no-more-data; loadHandler never does.
        if (state.isOffsetPositive() && null != refreshHandler
                && layout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_NO_MORE_DATA) {
            refreshHandler.onNoMoreData();
        }
        if (null != handlers) {
            for (PtrHandler handler : handlers) {
                handler.onNoMoreData();
            }
        }

    }

    @Override
    public void onRefreshStatus(boolean pullToRefresh, PtrAbstractLayout.PtrStatus status) {
        if (state == null) {
            return;
        }
        if (state.isOffsetPositive() && null != refreshHandler) {
            refreshHandler.onRefreshStatus(pullToRefresh, status);
        } else if (state.isOffsetNegative()) {
            if (null != loadHandler) {
                loadHandler.onRefreshStatus(pullToRefresh, status);
            }
        }
        if (null != handlers) {
            for (PtrHandler handler : handlers) {
                handler.onRefreshStatus(pullToRefresh, status);
            }
        }
    }

    @Override
    public void onReset() {
        if (state == null) {
            return;
        }
        DebugLog.debug("PtrAbstract_Holder", "onReset");
        // Clearing the flag here is what lets the next refresh or load deliver its own onComplete.
        completed = false;
        if (state.isOffsetPositive() && refreshHandler != null) {
            refreshHandler.onReset();
        } else if (state.isOffsetNegative() || layout.forceLoadMore) {
            if (null != loadHandler) {
                loadHandler.onReset();
            }
        }
        if (null != handlers) {
            for (PtrHandler handler : handlers) {
                handler.onReset();
            }
        }
    }


}
