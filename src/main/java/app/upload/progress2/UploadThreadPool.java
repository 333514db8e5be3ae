/*
 * Runs upload tasks on a fixed pool of six threads and keeps a counting semaphore beside it.
 * initPermits must be called before acquire or release, which otherwise throw a
 * NullPointerException. The semaphore never touches the executor, so any limit on running tasks
 * comes from callers pairing acquire and release around submit.
 */
package app.upload.progress2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import kotlin.jvm.internal.Intrinsics;
public final class UploadThreadPool {
    public ExecutorService executor;
    public Semaphore semaphore;

    public final void acquire() {
        Semaphore current = this.semaphore;
        if (current != null) {
            current.acquireUninterruptibly();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public final void submit(Runnable task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        // The returned Future is dropped, so an exception thrown by the task is not reported here.
        this.executor.submit(task);
    }

    public final void release() {
        Semaphore current = this.semaphore;
        if (current != null) {
            current.release();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public final void initPermits(int permits) {
        this.semaphore = new Semaphore(permits);
    }

    public UploadThreadPool() {
        ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(6);
        this.executor = newFixedThreadPool;
    }
}
