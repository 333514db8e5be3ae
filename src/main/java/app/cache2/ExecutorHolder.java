/*
 * Static access point to one shared executor: getExecutor creates it in the default provider on
 * demand, and post starts its HandlerThread on first use and queues runnables on it in order.
 */
package app.cache2;

import android.os.Handler;
import android.os.HandlerThread;

public class ExecutorHolder {

    public static ExecutorProvider provider = new DefaultExecutorHolder();

    /**
     * Lazily creates the shared HandlerExecutor on first call; the null check is synchronized,
     * so racing threads share a single instance.
     */
    public static synchronized Executor2 getExecutor() {
        // Requires provider to be a DefaultExecutorHolder; any other ExecutorProvider makes this
        // cast throw.
        DefaultExecutorHolder holder = (DefaultExecutorHolder) provider;
        if (holder.executor == null) {
            holder.executor = new DefaultExecutorHolder.HandlerExecutor();
        }
        return holder.executor;
    }

    public static void post(Runnable runnable, String threadName) {
        Executor2 executor = getExecutor();
        if (executor != null) {
            DefaultExecutorHolder.HandlerExecutor handlerExecutor = (DefaultExecutorHolder.HandlerExecutor) executor;
            // 首次使用时创建后台线程
            synchronized (handlerExecutor.lock) {
                if (handlerExecutor.thread == null) {
                    handlerExecutor.thread = new HandlerThread("QYContextExecutor");
                    handlerExecutor.thread.start();
                    handlerExecutor.handler = new Handler(handlerExecutor.thread.getLooper());
                }
            }
            handlerExecutor.handler.post(runnable);
        }
    }
}
