package beat.app.passport.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs passport work off the main thread, one task after another.
 */
public final class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "passport-task");
        thread.setDaemon(true);
        return thread;
    });

    private TaskRunner() {
    }

    public static void run(Runnable task) {
        EXECUTOR.execute(task);
    }
}
