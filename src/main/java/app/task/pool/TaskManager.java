/*
 * Routes wrapped tasks by level: level 1 goes to one lazily started handler thread, levels 0 and 5
 * to the low pool, level 10 to the normal pool, and any other level to the low pool only while
 * that pool has workers and a load level of at most 1, otherwise to the normal pool. The
 * constructor starts a background handler thread, passes its handler to both queues and sizes both
 * pools from the processor count.
 */
package app.task.pool;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.task.TaskWrapper;
import app.task.api.TaskService;

public class TaskManager implements TaskService {


    public TaskManager() {
        HandlerThread backThread = new HandlerThread("TaskManager-back");
        backThread.start();
        backHandler = new Handler(backThread.getLooper());
        // Counts at least one core even if the runtime reports fewer.
        coreCount = Math.max(Runtime.getRuntime().availableProcessors(), 1);
        normalQueue = new LoadLevelPolicy(backHandler);
        lowQueue = new LoadLevelPolicy(backHandler);
        scheduler = new PoolScheduler(normalQueue, lowQueue, coreCount);
    }

    public final WorkQueue normalQueue, lowQueue;
    public PoolScheduler scheduler;
    public Handler backHandler;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile Handler lowHandler;

    public int coreCount;

    /**
     * Stamps priority and enqueue time before routing; pickEarlier later weighs that time against
     * priority when workers choose a task.
     */
    public void submit(TaskWrapper wrapper, int lv, int priority) {
        wrapper.priority = priority;
        wrapper.enqueueTime = System.currentTimeMillis();
        if (lv == 1) {
            // Level 1 runs on its own thread, created on first use
            if (lowHandler == null) {
                // Double-checked locking: the volatile field lets the unlocked check see a fully
                // built handler, and the locked recheck stops two callers from each starting a
                // thread.
                synchronized (this) {
                    if (lowHandler == null) {
                        HandlerThread bThread = new HandlerThread("TaskManager-back-low");
                        bThread.start();
                        lowHandler = new Handler(bThread.getLooper());
                    }
                }
            }
            // Level 1 tasks run in posting order on that single thread, outside the pool priority
            // queues.
            lowHandler.post(wrapper);
        } else {
            PoolScheduler scheduler = this.scheduler;
            wrapper.priority = priority;
            wrapper.enqueueTime = System.currentTimeMillis();
            switch (lv) {
                case 5:
                case 0: {
                    scheduler.lowPool.offer(wrapper, priority);
                    break;
                }

                case 10: {
                    scheduler.normalPool.offer(wrapper, priority);
                    break;
                }

                // For example, level 3 with 2 tasks queued on the low side (load 1) goes to the
                // low pool; with 3 queued (load 2) it goes to the normal pool.
                default: {
                    // Other levels use the low pool only while it has workers and little load
                    if (scheduler.lowPool.workerCount > 0 && ((LoadLevelPolicy) scheduler.lowPool.queue).getLoadLevel() <= 1) {
                        scheduler.lowPool.offer(wrapper, priority);
                    } else {
                        scheduler.normalPool.offer(wrapper, priority);
                    }
                    break;
                }
            }
        }
    }
}
