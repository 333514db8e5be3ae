/*
 * Lazily created singleton holding a pending string queue, a shared StringBuffer and a thread
 * pool; getInstance uses double-checked locking on the volatile self field so only one instance is
 * built.
 */
package app.debuglog;

import java.text.SimpleDateFormat;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LogCache {
    public static volatile LogCache self;
    public static ConcurrentLinkedQueue<String> pendingQueue = new ConcurrentLinkedQueue<String>();
    public static StringBuffer buffer = new StringBuffer();
    /**
     * With an unbounded queue, ThreadPoolExecutor queues tasks instead of adding threads past the
     * two core ones.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 4,
            60, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(final Runnable r) {
                    return new Thread(r, "DebugLogCache");
                }
            });
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");

    public static LogCache getInstance() {
        if (self == null) {
            synchronized (LogCache.class) {
                if (self == null) {
                    self = new LogCache();
                }
            }
        }
        return self;
    }

}
