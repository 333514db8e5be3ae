package app.ui.widgets;

import android.graphics.Matrix;

/**
 * Told each time the zoom controller's transform matrix changes while it is active.
 */
public interface OnMatrixChangeListener {
    void onMatrixChanged(Matrix matrix);
}
