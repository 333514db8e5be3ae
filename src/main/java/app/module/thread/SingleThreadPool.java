package app.module.thread;

import java.util.concurrent.ExecutorService;

/**
 * The one single-thread executor the download service runs its background set-up on; made
 * lazily by its first user, under this class's lock.
 */
public final class SingleThreadPool {
    public static ExecutorService executor;

    private SingleThreadPool() {
    }
}
