/*
 * Runs the router's background work through one pool that can be swapped. The static execute
 * methods forward each call to sThreadPool, which starts as a DefaultThreadPool and can be
 * replaced through setThreadPool. DefaultThreadPool sends immediate tasks to execute and delayed
 * tasks to schedule, both on one ScheduledThreadPoolExecutor, and names its threads from a shared
 * counter.
 */
package org.velreren.video.router.utils;

import android.util.Log;

import androidx.annotation.Keep;

import java.util.Objects;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import shared.router.core.common.log.RouterLog;

/*
 * 提供一个实现和调用的缓冲层
 */
@Keep
public class ThreadUtils {
    private ThreadUtils() {
    }

    private static IThreadPool sThreadPool = new DefaultThreadPool();

    public static void execute(Runnable command, long delayMilliSeconds, String name) {
        sThreadPool.execute(command, delayMilliSeconds, name);
    }

    public static void execute(Runnable command, String name) {
        sThreadPool.execute(command, name);
    }

    /**
     * A null pool is ignored, so sThreadPool is never null and the previous pool keeps serving
     * calls; work already submitted stays with the pool it went to.
     */
    public static void setThreadPool(IThreadPool pool) {
        if (pool != null) {
            sThreadPool = pool;
        }
    }

    @Keep
    public interface IThreadPool {
        void execute(Runnable command, long delayMilliSeconds, String name);

        void execute(Runnable command, String name);
    }

    @Keep
    public static class DefaultThreadPool implements IThreadPool {
        /**
         * Starts at 1, so threads are named DefaultThreadPool#1, DefaultThreadPool#2 and so on, in
         * the order they are created.
         */
        private final AtomicInteger index = new AtomicInteger(1);
        private final ScheduledThreadPoolExecutor mExecutor = new ScheduledThreadPoolExecutor(0,
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "DefaultThreadPool#" + index.getAndIncrement());
                    }
                }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                if (RouterLog.logEnabled) {
                    Objects.requireNonNull(RouterLog.logger);
                    Log.w("DefaultThreadPool", "rejectedExecution");
                }
            }
        });

        @Override
        public void execute(Runnable command, long delayMilliSeconds, String name) {
            // The delay counts from this call, and a delay of zero or less runs the task as soon
            // as a thread is free.
            mExecutor.schedule(command, delayMilliSeconds, TimeUnit.MILLISECONDS);
        }

        @Override
        public void execute(Runnable command, String name) {
            mExecutor.execute(command);
        }
    }
}
