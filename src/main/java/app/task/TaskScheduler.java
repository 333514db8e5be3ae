package app.task;

import android.os.Handler;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.task.queue.TaskQueue;

/**
 * Decides when a scheduled task runs: at once, after the tasks it waits for (parked in
 * TaskRegistry under their ids), or on an idle pass of the main thread.
 */
public class TaskScheduler {

    /** Tasks waiting out a delay, so they can be found while they wait. */
    public static final class Recorder {
        public final Set<Task> delayed = Collections.newSetFromMap(new WeakHashMap<Task, Boolean>());

        public synchronized void record(Task task) {
            delayed.add(task);
        }

        public synchronized void remove(Task task) {
            delayed.remove(task);
        }
    }

    public final TaskManager manager;
    public final Handler handler;
    public final Recorder recorder = new Recorder();

    public TaskScheduler(TaskManager manager) {
        this.manager = manager;
        this.handler = manager.handler;
    }

    public void schedule(Task task, boolean whenIdle) {
        int status = task.status;
        if (status < 0 || status >= 2) {
            // cancelled, running or finished
            return;
        }
        if (whenIdle) {
            task.flags |= 1;
            TaskQueue.getInstance().addTask(task);
            return;
        }
        int[] ids = task.getDependencies();
        if (ids != null && !task.isReady()) {
            for (int id : ids) {
                TaskRegistry.register(task, id);
            }
            return;
        }
        manager.execute(task);
    }
}
