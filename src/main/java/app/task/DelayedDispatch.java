package app.task;

/**
 * Posted for a delayed task: when the delay is over the task is scheduled (its dependencies, if
 * any, still hold it back).
 */
public final class DelayedDispatch implements Runnable {
    public final TaskScheduler scheduler;
    public final Task task;

    public DelayedDispatch(TaskScheduler scheduler, Task task) {
        this.scheduler = scheduler;
        this.task = task;
    }

    @Override
    public void run() {
        scheduler.recorder.remove(task);
        task.flags |= 2;
        scheduler.schedule(task, false);
    }
}
