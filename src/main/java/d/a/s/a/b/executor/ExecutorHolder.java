package d.a.s.a.b.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared pool the file-download engine runs its workers and reports on (one worker a running
 * task, plus segment downloads and error reports). Sized like the download service's pool: at
 * least 4 threads, idle threads end after 3 s.
 */
public class ExecutorHolder {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public static final DownloadExecutor executor = new DownloadExecutor(
            Math.max(4, CPU_COUNT), Math.max(8, CPU_COUNT * 2), 3L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable runnable) {
                    return new Thread(runnable, "file-download-" + count.incrementAndGet());
                }
            });
}
