package org.velreren.basecore.widget.ptr.callback;

import org.velreren.basecore.widget.ptr.core.HeaderListener;
import org.velreren.basecore.widget.ptr.core.PullCheckHandler;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;

/**
 * Turns the layout's status changes into the callbacks of its refresh view (refresh mode) or load
 * view (load mode).
 */
public class LayoutHeaderListener implements HeaderListener {
    public final PtrAbstractLayout<?> layout;

    public LayoutHeaderListener(PtrAbstractLayout<?> layout) {
        this.layout = layout;
    }

    @Override
    public void onStateChanged(PtrAbstractLayout.PtrStatus state, int mode) {
        SimplePtrUICallbackView view = mode == PullCheckHandler.MODE_LOAD ? layout.mLoadView : layout.mRefreshView;
        if (view == null) {
            return;
        }
        switch (state) {
            case PTR_STATUS_PREPARE:
                view.onPrepare();
                break;
            case PTR_STATUS_REFRESHING:
            case PTR_STATUS_LOADING:
                view.onRefreshBegin();
                break;
            case PTR_STATUS_COMPLETE:
                view.onComplete(layout.completeMessage);
                break;
            case PTR_STATUS_INIT:
                view.onReset();
                break;
            default:
                break;
        }
    }
}
