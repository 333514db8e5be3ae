/*
 * Runnable that carries a task to a thread and runs it, then keeps running any follow-up tasks
 * queued on it within the same call. start chooses the thread. A UI-sync task that is already on
 * the main looper runs inline, other UI-mode tasks are posted to the main handler, and all other
 * tasks are submitted to the pool with the task's priority. While run is active it raises the pool
 * scheduler's thread counter, and it lowers the counter on exit even if a task throws.
 */
package app.task;

import android.os.Looper;

import app.debuglog.DebugLog;
import app.task.api.TaskService;

import java.util.LinkedList;

public class TaskWrapper implements Runnable, Comparable {
    public long enqueueTime;
    public Task task;
    public int priority;

    public TaskService executor;

    /**
     * A negative result from tryState(2) allows the task to run; any other result only logs a
     * possible double run. When execute throws, the error propagates and finish is skipped unless
     * flag 0x10 is set.
     */
    public void runTask() {
        Task curr = this.task;
        if (curr != null) {
            if (curr.tryState(2) < 0) {
                curr.setOwner(this);
                curr.start();
                try {
                    curr.execute();
                } catch (Throwable e) {
                    // flag 0x10 lets the task swallow its own errors
                    if ((curr.flags & 0x10) <= 0)
                        throw e;
                }
                curr.finish();

            } else {
                DebugLog.errorFormatted("TM_TaskWrapper", curr.tag + " running state was changed , before run : task might be executed more than once" + curr.taskId);
            }
        } else {
            TaskUtil.checkReady();
        }
    }

    /**
     * Higher priority sorts first. This wrapper at priority 3 against one at 7 gives 7 - 3 = 4 >
     * 0, so this one sorts after.
     */
    @Override
    public int compareTo(Object o) {
        TaskWrapper w = (TaskWrapper) o;
        return w.priority - priority;
    }

    public void start(TaskService exec) {
        executor = exec;
        Task curr = this.task;
        if (curr != null) {
            ThreadMode2 threadMode = curr.threadMode;
            boolean uiThread = threadMode == ThreadMode2.UI_THREAD
                    || threadMode == ThreadMode2.UI_THREAD_SYNC;
            if (uiThread) {
                if (Looper.getMainLooper() == Looper.myLooper() && threadMode == ThreadMode2.UI_THREAD_SYNC) {
                    run();
                } else {
                    ((app.task.pool.TaskManager) exec).mainHandler.post(this);
                }
            } else {
                ((app.task.pool.TaskManager) exec).submit(this, 0, curr.priority);
            }
        }
    }

    public LinkedList<Task> followUps;

    public TaskWrapper() {
    }

    public TaskWrapper(Task task) {
        this.task = task;
        followUps = new LinkedList<>();
    }

    public static TaskWrapper wrap(Task task) {
        return new TaskWrapper(task);
    }

    @Override
    public void run() {
        Task task;
        if (executor != null)
            ((app.task.pool.TaskManager) executor).scheduler.threadCounter.incrementAndGet();
        try {
            do {
                runTask();
                // The next follow-up is taken under the wrapper's monitor, and onFinish is called
                // only when another task follows. The loop ends with task set to null.
                synchronized (this) {
                    task = followUps.poll();
                    if (task != null) {
                        onFinish();
                    }
                }
                this.task = task;
            } while (task != null);
        } finally {
            if (executor != null)
                ((app.task.pool.TaskManager) executor).scheduler.threadCounter.decrementAndGet();
        }
    }

    public void onFinish() {
    }

    @Override
    public String toString() {
        Task task = this.task;
        if (task != null) {
            return task.tag + " " + task.taskId + " " + super.toString();
        } else {
            return super.toString();
        }
    }
}
