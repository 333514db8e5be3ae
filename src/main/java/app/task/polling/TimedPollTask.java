/*
 * Runs one polling cycle on the calling thread. It acquires and prepares a target, then checks
 * isDone and waits nextDelay(0) until the target is done or running is cleared. A failed prepare
 * ends in onSkip, or in onCancel once stopped. Otherwise the run ends in onFinish while still
 * running, else onCancel.
 */
package app.task.polling;

// Polling task holding a timeout value clamped to at least 1

public abstract class TimedPollTask<T> implements PollTask<T> {
    public long timeout;
    public volatile boolean running;

    public TimedPollTask(long defaultTimeout) {
        this.timeout = Math.max(defaultTimeout, 1L);
        this.running = true;
    }

    @Override
    public final void run() {
        T ctx = acquire();
        if (!prepare(ctx)) {
            if (!running) onCancel(ctx);
            else onSkip(ctx);
            return;
        }
        while (running && timeout >= 0L && !isDone(ctx) && running) {
            try {
                long delay = Math.max(nextDelay(0L), 0L);
                // Each wait is rounded down to whole 100 ms slices: a delay of 250 gives two
                // sleeps, and anything under 100 gives none. Clearing running ends a wait within
                // one slice.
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
