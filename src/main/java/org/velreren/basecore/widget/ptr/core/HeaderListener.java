package org.velreren.basecore.widget.ptr.core;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

/**
 * Told by the PullCheckHandler each time the layout's status changes, with the mode (refresh from
 * the header or load from the footer) the change belongs to.
 */
public interface HeaderListener {
    void onStateChanged(PtrAbstractLayout.PtrStatus state, int mode);
}
