/*
 * Raw state of a two-pointer gesture: pointer ids, start and latest coordinates, and whether a
 * gesture is running. beginGesture and endGesture act only on a change of inGesture. A begin is
 * passed through the GestureTracker in listener to its GestureListener; an end is only logged.
 */
package app.ui.widgets;

import com.facebook.common.logging.FLog;

public class GestureState {
    public boolean inGesture;

    public int pointerCount;

    /**
     * Slots 0 and 1 are the two pointers; prev arrays hold gesture start positions and curr arrays
     * the latest ones.
     */
    public final int[] pointerIds = new int[2];
    public final float[] prevXs = new float[2];
    public final float[] prevYs = new float[2];
    public final float[] currXs = new float[2];
    public final float[] currYs = new float[2];

    public interface GestureStateListener {
    }

    public GestureState() {
        reset();
    }

    /**
     * Clears inGesture silently, without the end notification, and marks both slots empty with id
     * -1.
     */
    public void reset() {
        inGesture = false;
        pointerCount = 0;
        for (int i = 0; i < 2; ++i)
            pointerIds[i] = -1;
    }

    public GestureStateListener listener = null;

    public final void beginGesture() {
        if (!inGesture) {
            if (listener != null) {
                GestureTracker tracker = (GestureTracker) listener;
                if (tracker.listener != null) {
                    tracker.listener.onGestureBegin(tracker);
                }
            }
            inGesture = true;
        }
    }

    public final void endGesture() {
        if (inGesture) {
            inGesture = false;
            if (listener != null) {
                GestureTracker tracker = (GestureTracker) listener;
                if (tracker.listener != null) {
                    ZoomController controller = (ZoomController) tracker.listener;
                    FLog.v(ZoomController.class, "onGestureEnd");
                }
            }
        }
    }

}
