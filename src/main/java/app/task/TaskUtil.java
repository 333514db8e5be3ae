package app.task;

/**
 * Checks made on the scheduling paths.
 */
public final class TaskUtil {

    private TaskUtil() {
    }

    /** The task manager must be set up before tasks are dispatched or workers loop. */
    public static void checkReady() {
        if (TaskManager.InstanceHolder.instance == null) {
            throw new IllegalStateException("TaskManager is not initialized");
        }
    }
}
