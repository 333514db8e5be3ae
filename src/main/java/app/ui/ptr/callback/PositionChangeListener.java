/*
 * Callback that receives a PtrAbstractLayout's offset, ratio, touch flag and PtrStatus whenever
 * the position changes.
 */
package app.ui.ptr.callback;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

public interface PositionChangeListener {
    void onPositionChanged(int offset, float ratio, boolean isTouching, PtrAbstractLayout.PtrStatus positionState);
}
