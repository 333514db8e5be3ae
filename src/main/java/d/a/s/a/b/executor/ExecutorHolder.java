package d.a.s.a.b.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The one download pool: CDN and m3u8 segment downloads, group prefetches, cube downloads and
 * download error reports are submitted to it. Idle threads end after a minute.
 */
public final class ExecutorHolder {

    public static final DownloadExecutor executor;

    static {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "DownloadExecutor-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
        executor = new DownloadExecutor(4, 4, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), factory);
        executor.allowCoreThreadTimeOut(true);
    }

    private ExecutorHolder() {
    }
}
