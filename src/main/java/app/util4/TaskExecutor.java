/*
 * Queues tasks onto one background thread shared through INSTANCE, to run either at once or after
 * a delay in milliseconds. Submissions made when the executor is null or shut down are dropped
 * instead of throwing.
 */
package app.util4;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    public static final TaskExecutor INSTANCE = new TaskExecutor();
    /**
     * Public and non-final, so it can be shut down or replaced; the synchronized methods read it
     * under the instance lock.
     */
    public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Scheduling errors such as RejectedExecutionException are printed, not thrown, and the caller
     * gets no result.
     */
    public final synchronized void postDelayed(final Runnable task, final long delay) {
        if (executor != null && !executor.isShutdown()) {
            try {
                executor.schedule(task, delay, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the executor accepted the task; it returns false when the executor is
     * null, shut down or rejects the task.
     */
    public final synchronized boolean post(final Runnable task) {
        if (executor != null && !executor.isShutdown()) {
            try {
                executor.execute(task);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Runs the task on the shared thread, after the tasks posted before it.
     */
    public static void execute(Runnable task) {
        // The boolean from post is discarded, so a rejected task is dropped without notice.
        INSTANCE.post(task);
    }
}
