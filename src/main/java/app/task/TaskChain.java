package app.task;

import app.task.api.TaskService;

/**
 * Starts the tasks one dispatch released, each on the thread its mode asks for.
 */
public final class TaskChain {
    public final Task[] tasks;

    public TaskChain(Task[] tasks) {
        this.tasks = tasks;
    }

    public void start(TaskService executor) {
        for (Task task : tasks) {
            TaskWrapper.wrap(task).start(executor);
        }
    }
}
