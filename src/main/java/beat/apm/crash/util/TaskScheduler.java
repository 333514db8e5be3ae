package beat.apm.crash.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The crash SDK's one worker thread: uploads and init work run there, off the main thread.
 */
public final class TaskScheduler {
    public static final TaskScheduler INSTANCE = new TaskScheduler();

    private Handler handler;

    private TaskScheduler() {
    }

    private synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("apm-crash");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public void post(Runnable task) {
        handler().post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }
}
