/*
 * Runs background work through a replaceable IThreadPool held in a static field, and the static
 * execute and postDelayed calls all delegate to it. The default pool wraps a
 * ScheduledThreadPoolExecutor with numbered threads and ignores the thread tag.
 */
package org.velreren.video.module.utils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class ThreadUtils {

    /**
     * 线程池
     */
    @Keep
    public interface IThreadPool {
        void execute(Runnable runnable, long delayMills, String threadTag);

        void execute(Runnable runnable, String threadTag);
    }


    @Keep
    public static class DefaultThreadPool implements IThreadPool {

        private final ScheduledThreadPoolExecutor mExecutor
                = new ScheduledThreadPoolExecutor(0, new ThreadFactory() {

            // Starts at 1, so threads are named DefaultThreadPool#1, DefaultThreadPool#2 and so
            // on.
            private final AtomicInteger index = new AtomicInteger(1);

            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                return new Thread(runnable, "DefaultThreadPool#" + index.getAndIncrement());
            }

        }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // A rejected task is only logged as a warning and never runs; with the default
                // logger, that warning appears only in debug mode.
                LogUtils.w("DefaultThreadPool", "rejectedExecution");
            }
        });

        /**
         * The delay is in milliseconds, and the executor treats a zero or negative delay as
         * immediate.
         */
        @Override
        public void execute(@NonNull Runnable runnable, long delayMills, String threadTag) {
            // 默认实现不使用 threadTag
            mExecutor.schedule(runnable, delayMills, TimeUnit.MILLISECONDS);
        }

        @Override
        public void execute(@NonNull Runnable runnable, String threadTag) {
            // 默认实现不使用 threadTag
            mExecutor.execute(runnable);
        }

    }


    /** 默认线程池，外部可通过{@link #setThreadPool(IThreadPool)}替换 */
    private static IThreadPool sThreadPool = new DefaultThreadPool();


    private ThreadUtils() {
        // 仅提供静态调用
    }

    public static void execute(@NonNull Runnable runnable, long delayMills, String threadTag) {
        sThreadPool.execute(runnable, delayMills, threadTag);
    }

    public static void execute(@NonNull Runnable runnable, String threadTag) {
        sThreadPool.execute(runnable, threadTag);
    }

    public static void setThreadPool(@Nullable IThreadPool pool) {
        // Null is ignored, so the current pool stays in place.
        if (pool == null) {
            return;
        }
        sThreadPool = pool;
    }

    /**
     * Runs the task on the pool after the delay; the owner's class name tags the work.
     */
    public static void postDelayed(Object owner, long delayMills, @NonNull Runnable runnable) {
        // A null owner gives an empty tag; the tag only matters to a custom pool, since the
        // default pool ignores it.
        execute(runnable, delayMills, owner == null ? "" : owner.getClass().getSimpleName());
    }
}
