/*
 * Thread pool that keeps LoadTasks with equal getKey values from running at the same time.
 * beforeExecute marks a key as running. execute parks a new task whose key is running in
 * pendingTasks, under its cache key. afterExecute clears the key and hands the finished task's
 * result to each parked task with that key. execute and afterExecute both work under the
 * pendingTasks lock, so checking and parking cannot interleave with resuming.
 */
package app.imageloader;

import app.imageloader.cache.NormalImageLoader;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor extends ThreadPoolExecutor {

    /**
     * Parked tasks by cache key; the caller supplies the map, and it also serves as the lock.
     */
    public Map<String, LoadTask> pendingTasks;
    /**
     * Keys of running LoadTasks, used as a set in which each value equals its key.
     */
    public ConcurrentHashMap<Object, Object> runningKeys = new ConcurrentHashMap<>();

    public TaskExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime,
                        TimeUnit timeUnit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                        RejectedExecutionHandler handler, Map<String, LoadTask> pendingTasks) {
        super(corePoolSize, maxPoolSize, keepAliveTime, timeUnit, workQueue, threadFactory, handler);
        this.pendingTasks = pendingTasks;
    }

    // 保证同一个图片地址不会并发
    @Override
    public void afterExecute(Runnable r, Throwable t) {
        if (r instanceof LoadTask) {
            LoadTask loadTask = (LoadTask) r;
            Object lKey = loadTask.getKey();
            if (lKey != null) {
                //resume pending
                synchronized (pendingTasks) {
                    runningKeys.remove(lKey);
                    Iterator<Map.Entry<String, LoadTask>> it = pendingTasks.entrySet().iterator();
                    Map.Entry<String, LoadTask> entry;
                    while (it.hasNext()) {
                        entry = it.next();
                        LoadTask task = entry.getValue();
                        Object key = task.getKey();
                        if (lKey.equals(key)) {
                            // A parked task is released only when the finished task has a result,
                            // or when the finished task is not a NormalImageLoader.ImageLoadTask.
                            // A finished ImageLoadTask with no result leaves its waiters parked.
                            // deliverResult is passed false for immediately.
                            if (loadTask.getResult() != null || !(loadTask instanceof NormalImageLoader.ImageLoadTask)) {
                                task.deliverResult(loadTask.getResult(), false);
                                it.remove();
                            }
                        }
                    }
                }
            }
        }
        super.afterExecute(r, t);
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        if (r != null && r instanceof LoadTask) {
            Object lKey = ((LoadTask) r).getKey();
            if (lKey != null) {
                // beforeExecute runs on the worker thread without the pendingTasks lock, which is
                // why the set is a ConcurrentHashMap.
                runningKeys.put(lKey, lKey);
                // Once running keys outnumber the maximum pool size, the whole set is cleared.
                // After that, execute no longer sees tasks that are still running as running.
                if (runningKeys.size() > getMaximumPoolSize()) {
                    runningKeys.clear();
                }
            }
        }
        super.beforeExecute(t, r);
    }

    @Override
    public void execute(Runnable task) {
        if (task instanceof LoadTask) {
            LoadTask loadTask = (LoadTask) task;
            Object lKey = loadTask.getKey();

            // Parked tasks are keyed by cache key, so a later duplicate of an already parked task
            // is run instead of parked. A null cache key drops the task entirely.
            if (lKey != null) {
                synchronized (pendingTasks) {
                    if (runningKeys.containsKey(lKey)) {
                        String key = loadTask.getCacheKey();
                        boolean parked = true;
                        if (key != null) {
                            parked = !pendingTasks.containsKey(key);
                            if (parked) {
                                pendingTasks.put(key, loadTask);
                            }
                        }
                        if (parked) {
                            return;
                        }
                    }
                }
            }
        }

        // Tasks that are not LoadTasks, that have a null key, or whose key is not running go
        // straight to the pool.
        super.execute(task);
    }
}
