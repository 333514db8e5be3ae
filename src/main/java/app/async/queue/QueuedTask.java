/*
 * Work item run by TaskQueueThread; its listener receives the outcome once, then is cleared.
 */
package app.async.queue;

public abstract class QueuedTask {

    public interface ResultListener {
        void onResult(int code, Object result);
    }

    public ResultListener listener;

    public QueuedTask(ResultListener listener) {
        this.listener = listener;
    }

    public abstract void execute();
}
