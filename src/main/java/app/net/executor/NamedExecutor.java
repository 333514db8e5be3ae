/*
 * Builds thread pools whose threads carry a readable name and low priority, and wraps each pool in
 * an ExecutorService that forwards every call unchanged. create sizes each pool from the processor
 * count, which is cached once in a static field shared by all pools. It pairs a bounded queue with
 * a handler that discards overflow, and NamedThreadFactory numbers threads per pool so their names
 * tell pools apart.
 */
package app.net.executor;

import android.os.Process;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 自定义命名线程管理类
 */
public class NamedExecutor implements ExecutorService {
    /**
     * The pool that every ExecutorService method delegates to; this class adds no behaviour of its
     * own.
     */
    public final ExecutorService delegate;

    public static NamedExecutor create(String name) {
        // Zero means not yet computed, so the processor count is read on the first create and
        // reused by later pools.
        if (coreCount == 0) {
            // Math.max keeps coreCount at least 1, so every pool can grow to the processor
            // count.
            coreCount = Math.max(1, Runtime.getRuntime().availableProcessors());
        }
        // With one core thread and this bounded queue, ThreadPoolExecutor starts extra threads
        // only once 1024 tasks are waiting; on an 8-processor device up to 7 more start, and a
        // task that finds all 8 busy and the queue full goes to the handler below.
        BlockingQueue<Runnable> queue = new ArrayBlockingQueue(1024);
        // Each pool gets its own factory, so thread numbering restarts at 0 for each pool name.
        ThreadFactory rejected = new NamedExecutor.NamedThreadFactory(name);
        // 队列已满时直接丢弃任务
        RejectedExecutionHandler handler = new RejectedExecutionHandler() {
            // Empty body: a rejected task is neither run nor reported, and the caller gets no
            // exception.
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            }
        };
        // A keep-alive of zero ends threads above the core size as soon as they are idle.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, coreCount, 0L, TimeUnit.MILLISECONDS, queue, rejected, handler);
        return new NamedExecutor(executor);
    }


    public NamedExecutor(ExecutorService delegate) {
        this.delegate = delegate;
    }

    public boolean awaitTermination(long timeout, TimeUnit timeUnit) throws InterruptedException {
        return this.delegate.awaitTermination(timeout, timeUnit);
    }

    public void execute(Runnable runnable) {
        this.delegate.execute(runnable);
    }

    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> callables) throws InterruptedException {
        return this.delegate.invokeAll(callables);
    }

    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection, long timeout, TimeUnit timeUnit) throws InterruptedException {
        return this.delegate.invokeAll(collection, timeout, timeUnit);
    }

    public <T> T invokeAny(Collection<? extends Callable<T>> collection) throws InterruptedException, ExecutionException {
        return this.delegate.invokeAny(collection);
    }

    public <T> T invokeAny(Collection<? extends Callable<T>> collection, long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.invokeAny(collection, timeout, timeUnit);
    }

    public boolean isShutdown() {
        return this.delegate.isShutdown();
    }

    public boolean isTerminated() {
        return this.delegate.isTerminated();
    }

    public void shutdown() {
        this.delegate.shutdown();
    }

    public List<Runnable> shutdownNow() {
        return this.delegate.shutdownNow();
    }

    public Future<?> submit(Runnable runnable) {
        return this.delegate.submit(runnable);
    }

    public <T> Future<T> submit(Runnable runnable, T t) {
        return this.delegate.submit(runnable, t);
    }

    public <T> Future<T> submit(Callable<T> callable) {
        return this.delegate.submit(callable);
    }

    public static final class NamedThreadFactory implements ThreadFactory {
        public int threadNumber = 0;
        public String name;


        public NamedThreadFactory(String name) {
            this.name = name;
        }

        public Thread newThread(Runnable runnable) {
            // Names run per factory, for example create("common") yields qyapm-net-common0, then
            // qyapm-net-common1.
            String namedName = "qyapm-net-" + this.name + this.threadNumber;
            Thread t = new Thread(runnable, namedName) {
                public void run() {
                    // Set on the new thread itself before the task runs; in Android a higher value
                    // means lower priority, so 10 ranks below the default of 0.
                    Process.setThreadPriority(10);
                    super.run();
                }
            };
            ++this.threadNumber;
            return t;
        }
    }

    public static volatile int coreCount = 0;
}
