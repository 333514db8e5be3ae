/*
 * Declares the callbacks a pull-to-refresh layout sends to a handler, plus attach, which supplies
 * the layout and the shared MoveState.
 */
package app.ptr.handler;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

public interface PtrHandler {
    void onPrepare();

    void onBeginRefresh();

    void onComplete(String data, int event);

    void onNoMoreData();

    void onRefreshStatus(boolean pullToRefresh, PtrAbstractLayout.PtrStatus status);

    void onReset();

    void attach(PtrAbstractLayout layout, MoveState state);
}
