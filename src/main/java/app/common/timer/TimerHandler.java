package app.common.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The resend countdown of an SMS code: message 1 starts counting down from 60 seconds, telling
 * the listener each second; message 2 stops the countdown and reports it finished.
 */
public class TimerHandler extends Handler {
    public static final int MSG_START = 1;
    public static final int MSG_STOP = 2;
    private static final int MSG_TICK = 3;
    public static final int SECONDS = 60;

    /** Told of each second left and of the end. */
    public interface Listener {
        void onCountTick(int count);

        void onCountFinished();
    }

    private final Listener listener;
    private int remaining;

    public TimerHandler(Listener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START:
                removeMessages(MSG_TICK);
                remaining = SECONDS;
                tick();
                break;
            case MSG_TICK:
                tick();
                break;
            case MSG_STOP:
                removeMessages(MSG_TICK);
                remaining = 0;
                listener.onCountFinished();
                break;
            default:
                break;
        }
    }

    private void tick() {
        if (remaining <= 0) {
            listener.onCountFinished();
            return;
        }
        listener.onCountTick(remaining);
        remaining--;
        sendEmptyMessageDelayed(MSG_TICK, 1000);
    }
}
