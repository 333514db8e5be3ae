/*
 * Default ExecutorProvider that holds one lazily created executor, whose thread, handler and lock
 * ExecutorHolder fills in and uses.
 */
package app.cache2;

import android.os.Handler;
import android.os.HandlerThread;

public class DefaultExecutorHolder implements ExecutorProvider {
    public Executor2 executor;

    public static class HandlerExecutor implements Executor2 {
        public HandlerThread thread;
        public Handler handler;
        public final Object lock = new Object();
    }
}
