package app.task;

/**
 * A task run when the main thread is idle; the idle handler sets the time by which it should be
 * done.
 */
public abstract class DeferredTask extends Task {
    public long deadline;

    public DeferredTask(String name) {
        super(name);
    }
}
