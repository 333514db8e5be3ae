package app.cache2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Marker type with no methods; ExecutorHolder casts it to DefaultExecutorHolder.
 */
public interface ExecutorProvider {

    /**
     * The shared background executor for work that must not block the calling thread, such as
     * reading and storing device ids. Tasks run one after another on a daemon thread.
     */
    static ExecutorService getExecutor() {
        return SharedExecutor.INSTANCE;
    }

    /**
     * Holds the executor, created on first use.
     */
    final class SharedExecutor {
        static final ExecutorService INSTANCE = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "ExecutorProvider");
                thread.setDaemon(true);
                return thread;
            }
        });

        private SharedExecutor() {
        }
    }
}
