/*
 * Thread pool that holds back duplicate image loads. Tasks are matched by getTag, and while a task
 * with some tag runs, a new task with the same tag is parked in pendingTasks under its getKey.
 * beforeExecute marks a tag as running; afterExecute unmarks it and hands the finished task's
 * result to each parked task with that tag through deliver. pendingTasks is the lock for both
 * parking and delivery, so no task is parked after the delivery sweep while its tag is still
 * marked.
 */
package app.image.loader;

import app.image.loader2.NormalImageLoaderImpl;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor extends ThreadPoolExecutor {
    public ConcurrentHashMap<Object, Object> runningKeys = new ConcurrentHashMap<>();
    /**
     * Supplied by the caller and also used as the lock; maps a task key to its parked task.
     */
    public Map<String, ImageTask> pendingTasks;

    public TaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler, Map<String, ImageTask> pendingTasks) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.pendingTasks = pendingTasks;
    }

    @Override
    public void execute(Runnable command) {
        if (command instanceof ImageTask) {
            final ImageTask task = (ImageTask) command;
            Object tag = task.getTag();
            // Parks the duplicate by key; a later duplicate of an already parked task is run
            // instead of parked.
            if (tag != null) {
                synchronized (pendingTasks) {
                    if (runningKeys.containsKey(tag)) {
                        String key = task.getKey();
                        boolean parked = true;
                        // A null key leaves parked true, so the task returns here without being
                        // stored or run.
                        if (key != null) {
                            parked = !pendingTasks.containsKey(key);
                            if (parked) {
                                pendingTasks.put(key, task);
                            }
                        }
                        if (parked) {
                            return;
                        }
                    }
                }
            }
        }
        super.execute(command);
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        if (r != null && r instanceof ImageTask) {
            final ImageTask task = (ImageTask) r;
            Object tag = task.getTag();
            if (tag != null) {
                runningKeys.put(tag, tag);
                // Once more tags are marked than the pool has threads, the whole set is cleared,
                // which also drops the marks of tasks that are still running.
                if (runningKeys.size() > getMaximumPoolSize()) {
                    runningKeys.clear();
                }
            }
        }
        super.beforeExecute(t, r);
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        if (r instanceof ImageTask) {
            ImageTask task = (ImageTask) r;
            Object tag = task.getTag();
            if (tag != null) {
                synchronized (pendingTasks) {
                    runningKeys.remove(tag);
                    Iterator pendingIterator = pendingTasks.entrySet().iterator();
                    while (pendingIterator.hasNext()) {
                        Map.Entry next = (Map.Entry) pendingIterator.next();
                        ImageTask pending = (ImageTask) next.getValue();
                        // A CacheLoadTask that found nothing leaves its parked tasks in place; any
                        // other task delivers even a null result, after which the parked task is
                        // removed.
                        if (tag.equals(pending.getTag()) && (task.getResult() != null || !(task instanceof NormalImageLoaderImpl.CacheLoadTask))) {
                            pending.deliver(task.getResult(), false);
                            pendingIterator.remove();
                        }
                    }
                }
            }
        }
        super.afterExecute(r, t);
    }

}
