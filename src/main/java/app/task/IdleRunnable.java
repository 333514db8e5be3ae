package app.task;

/**
 * Run by the task manager when its queues have gone idle.
 */
public interface IdleRunnable extends Runnable {
}
