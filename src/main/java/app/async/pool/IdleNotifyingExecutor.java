/*
 * A thread pool that wakes every thread waiting on idleLock after each task, but only when the
 * work queue is empty then, so a waiter can learn that the backlog has drained.
 */
package app.async.pool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IdleNotifyingExecutor extends ThreadPoolExecutor {
    public Object idleLock = new Object();

    public IdleNotifyingExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        synchronized (idleLock) {
            // Running tasks are not counted, so an empty queue can still mean workers are busy.
            if (getQueue().size() == 0) {
                idleLock.notifyAll();
            }
        }
    }
}
