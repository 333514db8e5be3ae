/*
 * Thread pool that runs at most one LoadTask per token at a time. A task whose token is already
 * running is parked in pendingTasks under its cache key. When the running task finishes, its
 * result is delivered to every parked task with an equal token. beforeExecute records tokens in
 * runningKeys and afterExecute removes them. pendingTasks is the caller's map, guarded by locking
 * on it.
 */
package image.loader.legacy;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor extends ThreadPoolExecutor {
    public ConcurrentHashMap<Object, Object> runningKeys = new ConcurrentHashMap<Object, Object>();
    public Map<String, LoadTask> pendingTasks;

    public TaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler, Map<String, LoadTask> map) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.pendingTasks = map;
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        if ((r instanceof LoadTask)) {
            LoadTask task = (LoadTask) r;
            Object token = task.getToken();
            if (token != null) {
                this.runningKeys.remove(token);
                synchronized (this.pendingTasks) {
                    Iterator<Map.Entry<String, LoadTask>> it = this.pendingTasks.entrySet().iterator();
                    while (it.hasNext()) {
                        LoadTask parked = it.next().getValue();
                        // Parked tasks are kept, not served, when the finished task is an
                        // ImageLoaderImpl.EmptyTask with no result; otherwise deliver gets
                        // isAfterExecute false.
                        if (!token.equals(parked.getToken()) || (task.getResult() == null && (task instanceof ImageLoaderImpl.EmptyTask))) {
                        } else {
                            parked.deliver(task.getResult(), false);
                            it.remove();
                        }
                    }
                }
            }
        }
        super.afterExecute(r, t);
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        if (!(r == null || !(r instanceof LoadTask))) {
            Object token = ((LoadTask) r).getToken();
            if (token != null) {
                this.runningKeys.put(token, token);
                // If more tokens are recorded than the pool can run at once, the whole map is
                // cleared rather than trimmed.
                if (this.runningKeys.size() > getMaximumPoolSize()) {
                    this.runningKeys.clear();
                }
            }
        }
        super.beforeExecute(t, r);
    }

    @Override
    public void execute(Runnable command) {
        if (!(command instanceof LoadTask)) {
            super.execute(command);
            return;
        }
        LoadTask task = (LoadTask) command;
        Object token = task.getToken();
        if (token == null || !this.runningKeys.containsKey(token)) {
            super.execute(command);
            return;
        }
        // a task with the same token is already running: park this one until it finishes
        String cacheKey = task.getCacheKey();
        if (cacheKey != null) {
            synchronized (this.pendingTasks) {
                // Rechecked under the lock so a task that finished after the first check runs
                // directly instead of being parked with nobody left to deliver to it. A second
                // parked task with the same cache key replaces the first.
                if (this.runningKeys.containsKey(token)) {
                    this.pendingTasks.put(cacheKey, task);
                    return;
                }
            }
        }
        super.execute(command);
    }
}
