/*
 * Holds an idle handler that, each time its looper's queue goes idle, removes one waiting task
 * meant for the UI thread from the shared TaskQueue and runs or schedules it. When no such task
 * exists, it notifies one waiter on each pool queue so that a sleeping worker rechecks its queues.
 * The handler stays installed for as long as enabled is true.
 */
package app.task.idle;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import app.debuglog.DebugLog;
import app.task.DeferredTask;
import app.task.Task;
import app.task.TaskManager;
import app.task.pool.PoolScheduler;
import app.task.queue.TaskQueue;

public class IdleScheduler {
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public IdleTaskHandler idleHandler;
    public Runnable noopRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };
    public int pendingIdleCount = 0;

    public static class IdleTaskHandler implements MessageQueue.IdleHandler {

        public boolean enabled = true;

        /**
         * Resets retries before handing the task on, so each idle pickup starts with a fresh
         * count.
         */
        @Override
        public boolean queueIdle() {
            TaskManager manager = TaskManager.Holder.INSTANCE;
            Task task = TaskQueue.getInstance().takeNextTask(false);
            if (task != null) {
                if (task instanceof DeferredTask) {
                    DeferredTask deferredTask = (DeferredTask) task;
                    // Deferred tasks get a deadline 50 ms after pickup; for example, taken at 1000
                    // ms, the deadline is 1050 ms.
                    deferredTask.deadline = System.currentTimeMillis() + 50;
                    DebugLog.debugArgs("TM_IdleTask", "set idleTask offset "+deferredTask.deadline);
                }
                task.retries = 0;
                // On the main looper the task runs at once through execute; on any other looper it
                // goes through schedule instead.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    manager.execute(task);
                } else {
                    manager.schedule(task);
                }
            } else {
                // Nothing left for the idle handler: wake the pool workers
                PoolScheduler scheduler = ((app.task.pool.TaskManager) manager.executor).scheduler;
                synchronized (scheduler.lowQueue) {
                    scheduler.lowQueue.notify();
                }
                synchronized (scheduler.normalQueue) {
                    scheduler.normalQueue.notify();
                }
            }
            // Returning false makes the message queue drop this handler after the call; true keeps
            // it for the next idle.
            return enabled;
        }
    }
}
