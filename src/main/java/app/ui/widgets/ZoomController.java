/*
 * Turns two-pointer gestures from a GestureTracker into a zoom-and-pan Matrix. Each update starts
 * from savedMatrix, the matrix at gesture begin. It scales by the change in pointer spread, clamps
 * scale to 1 to 2, pans by the centroid movement and pulls the mapped content back against
 * viewBounds. A correction makes the tracker rebase, saving the corrected matrix as the new start.
 * Listeners hear each matrix only while active.
 */
package app.ui.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;

import display.compat.ScreenMetrics;
import app.device.util.DeviceUtils;
import com.facebook.common.logging.FLog;

public class ZoomController implements ZoomControl, GestureTracker.GestureListener {
    public Context context;

    public GestureTracker tracker;

    public OnMatrixChangeListener updateListener = null;

    public boolean updatesEnabled = false;

    public boolean needsRecenter;

    /**
     * baseRect is the unscaled content, mapped through workMatrix into currentRect, and viewBounds
     * is the span it is held against. savedMatrix is the matrix at gesture begin; the rest are
     * scratch buffers.
     */
    public final RectF viewBounds = new RectF();
    public final RectF baseRect = new RectF();
    public final RectF currentRect = new RectF();
    public final Matrix savedMatrix = new Matrix();
    public final Matrix workMatrix = new Matrix();
    public final float[] matrixValues = new float[9];
    public final RectF tempRect = new RectF();

    static {
        new RectF(0.0F, 0.0F, 1.0F, 1.0F);
    }

    public ZoomController(Context context, GestureTracker tracker) {
        new Matrix();
        this.context = context;
        this.tracker = tracker;
        tracker.listener = this;
    }

    public float screenWidth = 0;

    @Override
    public void onGestureUpdate(GestureTracker source) {
        FLog.v(ZoomController.class, "onGestureUpdate");
        final Matrix matrix = workMatrix;
        final GestureTracker tracker = this.tracker;
        matrix.set(savedMatrix);

        boolean updated = false;

        // Scale factor is the ratio of the current to the initial distance between two pointers
        final GestureState state = tracker.state;
        final float scaleFactor;
        if (state.pointerCount < 2) {
            scaleFactor = 1.0f;
        } else {
            final float startDx = state.prevXs[1] - state.prevXs[0];
            final float startDy = state.prevYs[1] - state.prevYs[0];
            final float currentDx = state.currXs[1] - state.currXs[0];
            final float currentDy = state.currYs[1] - state.currYs[0];
            final float startDistance = (float) Math.hypot(startDx, startDy);
            // Example: pointers 100 px apart at start and 300 now give 3. From a saved scale of 1,
            // the clamp below cuts it to 2 and reports a change.
            scaleFactor = (float) Math.hypot(currentDx, currentDy) / startDistance;
        }
        matrix.postScale(scaleFactor, scaleFactor, tracker.getFocusX(), tracker.getFocusY());
        // 7: horizontal translation (1), vertical translation (2) and scale (4)
        updated = clampScale(matrix, tracker.getFocusX(), tracker.getFocusY(), 7)
                || updated;

        // Pan is the centroid movement since gesture start: pointers moving from x 100 and 300 to
        // 150 and 350 give dx 50.
        final float dx = tracker.average(state.currXs, state.pointerCount)
                - tracker.average(state.prevXs, state.pointerCount);
        final float dy = tracker.average(state.currYs, state.pointerCount)
                - tracker.average(state.prevYs, state.pointerCount);
        matrix.postTranslate(dx, dy);
        updated = fixTranslation(matrix, 7) || updated;

        updateBounds();
        if (updated)
            this.tracker.commitGesture();
    }

    public float getScale() {
        workMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public static boolean hasFlag(int flags, int value) {
        return (flags & value) != 0;
    }

    /**
     * Clamps the x scale entry to 1 to 2 by post-scaling about the pivot; 2.5 becomes 2 through a
     * factor of 0.8. Returns true if it changed the matrix.
     */
    public final boolean clampScale(Matrix matrix, float pivotX, float pivotY, int aligning) {
        if (!hasFlag(aligning, 4)) return false;
        matrix.getValues(matrixValues);
        final float scale = matrixValues[0];
        final float minScale = 1.0f;
        final float maxScale = 2.0f;
        final float targetScale = Math.min(Math.max(minScale, scale), maxScale);
        if (!DeviceUtils.floatEquals(targetScale, scale)) {
            final float factor = targetScale / scale;
            matrix.postScale(factor, factor, pivotX, pivotY);
            return true;
        }
        return false;
    }

    /**
     * Returns the shift that fits content span edgeA..edgeB into view span bounds0..bounds1.
     * Content under twice the pivot's distance to the nearer bound is centred on pivot. Other
     * content narrower than the view is pinned to the bound on the pivot's side. Wider content
     * leaving a gap at one end is pulled to that bound; otherwise the result is 0.
     */
    public final float computeEdgeOffset(float edgeA, float edgeB, float bounds0, float bounds1,
                                    float pivot) {
        final float m0 = bounds0;
        final float m1 = bounds1;
        final float rect = edgeB - edgeA;
        final float m = m1 - m0;
        // With view 0..1000 and pivot 500, content 300..900 is 600 wide, under 1000, so it shifts
        // by 500 - 600 = -100.
        if (rect < 2 * Math.min(pivot - m0, m1 - pivot)) {
            return pivot - ((edgeB + edgeA) / 2);
        }

        else if (rect < m) {
            final float middle = (m0 + m1) / 2;
            final boolean topFixed = pivot < middle;
            if (topFixed)
                return m0 - edgeA;
            else
                return m1 - edgeB;
        }

        else if (edgeA > m0) {
            return m0 - edgeA;
        }

        else if (edgeB < m1) {
            return m1 - edgeB;
        }

        return 0;
    }

    /**
     * Pivots are the unscaled content centre. The shifts from both flagged axes are applied
     * together, and true means something moved.
     */
    public final boolean fixTranslation(Matrix matrix, int aligning) {
        if (!hasFlag(aligning, 1 | 2)) return false;
        final float dx, dy;
        final RectF rect = tempRect;
        rect.set(baseRect);
        matrix.mapRect(rect);

        if (hasFlag(aligning, 1)) {
            float rectLeft = rect.left;
            float rectRight = rect.right;
            dx = computeEdgeOffset(rectLeft, rectRight, viewBounds.left, viewBounds.right, baseRect.centerX());
        } else {
            dx = 0;
        }

        if (hasFlag(aligning, 2)) {
            float rectTop = rect.top;
            float rectBottom = rect.bottom;
            dy = computeEdgeOffset(rectTop, rectBottom, viewBounds.top, viewBounds.bottom, baseRect.centerY());
        } else {
            dy = 0;
        }

        if (!DeviceUtils.floatEquals(dx, 0) || !DeviceUtils.floatEquals(dy, 0)) {
            matrix.postTranslate(dx, dy);
            return true;
        }

        return false;
    }

    public final void updateBounds() {
        if (DeviceUtils.floatEquals(screenWidth, 0)) {
            screenWidth = ScreenMetrics.getCurrentScreenWidth(context);

        }
        boolean needRecenter = DeviceUtils.floatEquals(currentRect.left, 0)
                || (currentRect.right < screenWidth)
                || (currentRect.right > screenWidth);
        needsRecenter = needRecenter;
        final Matrix matrix = workMatrix;
        matrix.mapRect(currentRect, baseRect);
        final OnMatrixChangeListener l = updateListener;
        if (l != null && updatesEnabled) {
            l.onMatrixChanged(matrix);
        }
    }

    /**
     * Drops the gesture state and sets both matrices to identity, then refreshes currentRect. The
     * listener hears the identity only while updates are enabled.
     */
    public void reset() {
        FLog.v(ZoomController.class, "reset");
        tracker.state.reset();
        savedMatrix.reset();
        workMatrix.reset();
        updateBounds();
    }

    @Override
    public void onGestureBegin(GestureTracker tracker) {
        FLog.v(ZoomController.class, "onGestureBegin");
        savedMatrix.set(workMatrix);
    }

    /**
     * updatesEnabled is cleared before reset, so deactivating does not send the identity matrix to
     * the listener.
     */
    public void setActive(boolean active) {
        updatesEnabled = active;
        if (!active) {
            reset();
        }
    }
}
