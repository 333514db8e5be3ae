/*
 * Runs a once-per-second countdown through Handler messages. Message 1 counts down one step,
 * reports it and posts itself again a second later. Message 2 cancels the pending ticks and
 * reports the end. The listener is held through a WeakReference, so the handler does not keep it
 * alive.
 */
package passport.lite.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CountdownHandler extends Handler {

    /**
     * Seconds left. It starts at 60 and goes back to 60 whenever a run finishes or is cancelled.
     */
    public int countdown = 60;

    public WeakReference<CountdownListener> listenerRef;

    public CountdownHandler(CountdownListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what codes 1 and 2 do anything here; any other code just reaches the superclass
        // call below.
        switch (msg.what) {
            case 1:
                if (countdown > 0) {
                    CountdownListener listener = listenerRef.get();
                    if (listener != null) {
                        // This is a pre-decrement, so from 60 the first tick reports 59. After the
                        // tick that reports 0, the next message takes the else branch, which gives
                        // 60 ticks and then onCountFinished.
                        listener.onCountTick(--countdown);
                        // The next tick is posted only while the listener is alive. If it has been
                        // collected, nothing is posted and countdown keeps its current value.
                        sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    CountdownListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onCountFinished();
                    }
                    // Reset after finishing so that the next message 1 starts a fresh 60-second
                    // run.
                    countdown = 60;
                }
                break;
            case 2:
                this.countdown = 60;
                // Removes the pending tick so that no onCountTick arrives after the cancel.
                removeMessages(1);
                CountdownListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onCountFinished();
                }
                break;
        }
        super.handleMessage(msg);
    }

    public interface CountdownListener {
        void onCountTick(int duration);

        void onCountFinished();
    }
}
