package app.module.download.file.engine.thread.pool;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The download service's own thread: queue moves and status reports run on it, one after
 * another, away from the binder threads. The service starts the thread before the downloaders
 * that share it are made.
 */
public class DownloadDispatcher {
    public final HandlerThread thread = new HandlerThread("file-download-dispatcher");
    private Handler handler;

    public synchronized void post(Runnable runnable) {
        if (handler == null) {
            if (!thread.isAlive()) {
                thread.start();
            }
            handler = new Handler(thread.getLooper());
        }
        handler.post(runnable);
    }
}
