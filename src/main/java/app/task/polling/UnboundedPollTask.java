/*
 * Runs the same polling cycle with no timeout check. It waits nextDelay(-1) in 100 ms slices
 * between isDone checks until the target is done or running becomes false. A failed prepare gives
 * onSkip, or onCancel once stopped.
 */
package app.task.polling;

// Polling task with no timeout limit

public abstract class UnboundedPollTask<T> implements PollTask<T> {
    public volatile boolean running = true;

    @Override
    public final void run() {
        T ctx = acquire();
        if (!prepare(ctx)) {
            if (!running) onCancel(ctx);
            else onSkip(ctx);
            return;
        }
        while (running && !isDone(ctx) && running) {
            try {
                // A negative delay counts as zero, so isDone is checked again at once.
                long delay = Math.max(nextDelay(-1L), 0L);
                long slices = delay / 100L;
                int count = 0;
                while (running && count < slices) {
                    Thread.sleep(100L);
                    count++;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (running) {
            onFinish(ctx);
        } else {
            onCancel(ctx);
        }
    }
}
