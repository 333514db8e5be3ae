/*
 * Gives PtrHandler empty defaults so subclasses override only what they need. Subclasses must
 * still implement onBeginRefresh and onRefreshStatus.
 */
package app.ptr.handler;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

public abstract class PtrHandlerBase implements PtrHandler {
    public PtrAbstractLayout layout;
    public MoveState state;

    @Override
    public void onPrepare() {
    }

    @Override
    public void onComplete(String data, int event) {
    }

    @Override
    public void onNoMoreData() {
    }

    @Override
    public void onReset() {
    }

    /**
     * Until this runs, layout and state are null, and subclasses such as PtrHandlerHolder treat a
     * null state as not yet attached.
     */
    @Override
    public void attach(PtrAbstractLayout layout, MoveState state) {
        this.layout = layout;
        this.state = state;
    }
}
