package app.task;

import java.util.LinkedList;

/**
 * Runs the UI tasks released by one dispatch one after another in a single main-thread pass.
 */
public class SerialTask extends Task {
    public final LinkedList<Task> pending = new LinkedList<>();

    public SerialTask() {
        super("SerialTask");
        threadMode = ThreadMode2.UI_THREAD;
    }

    @Override
    public void execute() {
        Task next;
        while ((next = pending.poll()) != null) {
            TaskWrapper.wrap(next).runTask();
        }
    }
}
