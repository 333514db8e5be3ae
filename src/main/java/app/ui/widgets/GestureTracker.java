/*
 * Derives gesture focus and rebasing from a GestureState for one GestureListener. Its constructor
 * registers it as the state's listener, so begin events reach listener.onGestureBegin.
 * commitGesture restarts a running gesture from the current pointer positions.
 */
package app.ui.widgets;

public class GestureTracker implements GestureState.GestureStateListener {
    public final GestureState state;

    public GestureListener listener = null;

    public interface GestureListener {
        void onGestureUpdate(GestureTracker tracker);

        void onGestureBegin(GestureTracker tracker);
    }

    public GestureTracker(GestureState state) {
        this.state = state;
        state.listener = this;
    }

    public float getFocusX() {
        GestureState state = this.state;
        return average(state.prevXs, state.pointerCount);
    }

    public float getFocusY() {
        GestureState state = this.state;
        return average(state.prevYs, state.pointerCount);
    }

    public void commitGesture() {
        final GestureState state = this.state;

        if (!state.inGesture)
            return;

        state.endGesture();

        for (int j = 0; j < 2; ++j) {
            state.prevXs[j] = state.currXs[j];
            state.prevYs[j] = state.currYs[j];
        }

        state.beginGesture();
    }

    /**
     * Mean of the first n values, or 0 when n is 0; for example 100 and 300 over n = 2 give 200.
     */
    public final float average(float[] values, int n) {
        float sum = 0;
        for (int i = 0; i < n; ++i) {
            sum += values[i];
        }
        return (n > 0) ? sum / n : 0;
    }
}
