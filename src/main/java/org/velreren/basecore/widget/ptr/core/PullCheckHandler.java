package org.velreren.basecore.widget.ptr.core;

import java.util.List;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

/**
 * Carries a layout's status to its header listeners: changePtrStatus reads the layout's status and
 * whether the change is a refresh (header) or a load (footer), and tells every listener.
 */
public class PullCheckHandler {
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOAD = 2;

    public final PtrAbstractLayout<?> layout;
    /** Created by the first layout that registers a listener. */
    public List<HeaderListener> mHeaderListeners;
    public PtrAbstractLayout.PtrStatus mCurrentState = PtrAbstractLayout.PtrStatus.PTR_STATUS_INIT;
    public int mCurrentMode = MODE_REFRESH;

    public PullCheckHandler(PtrAbstractLayout<?> layout) {
        this.layout = layout;
    }

    public void changePtrStatus() {
        PtrAbstractLayout.PtrStatus status = layout.mStatus;
        // A load is under way when the footer is out, or when a load was started from the list's
        // bottom (prepare with mIsRefreshing set) before anything moved.
        boolean load = status == PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING
                || layout.mIndicator.currentPos < 0
                || (status == PtrAbstractLayout.PtrStatus.PTR_STATUS_PREPARE && layout.mIsRefreshing);
        // Complete and reset keep the mode of the action they end.
        if (status != PtrAbstractLayout.PtrStatus.PTR_STATUS_COMPLETE
                && status != PtrAbstractLayout.PtrStatus.PTR_STATUS_INIT) {
            mCurrentMode = load ? MODE_LOAD : MODE_REFRESH;
        }
        mCurrentState = status;
        if (mHeaderListeners != null) {
            for (HeaderListener listener : mHeaderListeners) {
                listener.onStateChanged(mCurrentState, mCurrentMode);
            }
        }
    }
}
