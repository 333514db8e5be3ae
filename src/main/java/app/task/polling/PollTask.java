/*
 * Hooks a polling run calls: acquire, prepare, isDone between nextDelay waits, then finish, skip
 * or cancel.
 */
package app.task.polling;

// Contract for polling tasks

public interface PollTask<T> extends Runnable {
    void onFinish(T target);
    boolean prepare(T target);
    void onSkip(T target);
    boolean isDone(T target);
    T acquire();
    long nextDelay(long delay);
    void onCancel(T target);
}
