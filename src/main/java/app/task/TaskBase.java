package app.task;

import java.util.HashMap;

/**
 * What TaskRegistry parks under the ids it waits for: its priority orders the successors of one
 * id, extras collect the values handed on with a dispatch.
 */
public abstract class TaskBase {
    public int priority;

    public HashMap<String, Object> extras;

    /**
     * Told that the task or event {@code id} has finished (with {@code result} when a task
     * finished); returns the task to run now that nothing it waits for is left, else null.
     */
    public abstract Task findNext(Task result, int id);
}
