package app.task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A unit of work for the task manager. It may wait for other tasks or events (dependencies, by
 * id), be delayed, run on the main or a worker thread, and when it finishes its own id is
 * dispatched so the tasks waiting for it run.
 *
 * status: 0 new, 1 scheduled, 2 running, 3 finished, -1 cancelled.
 * flags: 1 waits for an idle pass, 2 its delay has passed, 8 registers its dependencies while
 * delayed, 0x10 swallows its own errors.
 */
public class Task extends TaskBase {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public final String tag;
    public final int taskId;
    public ThreadMode2 threadMode = ThreadMode2.BACKGROUND_THREAD;
    public volatile int status;
    public int flags;
    public int delay;
    public int retries;
    public boolean dependent = true;
    public long startTime;
    public TaskWrapper owner;
    public final List<Dependency> dependencies = new ArrayList<>();
    private final Set<Integer> finishedDependencies = new HashSet<>();

    public Task() {
        this(null);
    }

    public Task(String name) {
        this(name, NEXT_ID.getAndIncrement());
    }

    public Task(String name, int taskId) {
        this.tag = name != null ? name : getClass().getSimpleName();
        this.taskId = taskId;
    }

    /** The work; execute() runs it. */
    public void onExecute() {
    }

    public void execute() {
        onExecute();
    }

    /**
     * Moves to {@code state} unless the task is already there or further (or cancelled): returns
     * -1 when this call made the change, else the state found.
     */
    public synchronized int tryState(int state) {
        int current = status;
        if (current < 0 || current >= state) {
            return current;
        }
        status = state;
        return -1;
    }

    public void setOwner(TaskWrapper wrapper) {
        this.owner = wrapper;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    /** Marks the task done and lets the tasks waiting for its id run. */
    public void finish() {
        synchronized (this) {
            status = 3;
        }
        TaskRegistry.dispatch(this, taskId);
    }

    public synchronized void cancel() {
        if (status < 2) {
            status = -1;
        }
    }

    public boolean hasDependencies() {
        for (Dependency d : dependencies) {
            if (d.ids != null && d.ids.length > 0) {
                return true;
            }
        }
        return false;
    }

    public int[] getDependencies() {
        int count = 0;
        for (Dependency d : dependencies) {
            count += d.ids == null ? 0 : d.ids.length;
        }
        if (count == 0) {
            return null;
        }
        int[] ids = new int[count];
        int i = 0;
        for (Dependency d : dependencies) {
            if (d.ids != null) {
                for (int id : d.ids) {
                    ids[i++] = id;
                }
            }
        }
        return ids;
    }

    /** Queued to run on an idle pass of the main thread. */
    public boolean isFlagged() {
        return (flags & 1) != 0;
    }

    /** Every id it waits for has finished (here or, for tracked ids, in the registry). */
    public synchronized boolean isReady() {
        int[] ids = getDependencies();
        if (ids == null) {
            return true;
        }
        for (int id : ids) {
            if (!finishedDependencies.contains(id) && TaskRegistry.finishedIds.get(id, 0) == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Task findNext(Task result, int id) {
        synchronized (this) {
            finishedDependencies.add(id);
            if (status != 0 && status != 1) {
                return null;
            }
        }
        return isReady() ? this : null;
    }

    /** Hands the task to the task manager: it runs once its delay and dependencies allow. */
    public void scheduleNow() {
        TaskManager.InstanceHolder.instance.schedule(this);
    }

    @Override
    public String toString() {
        return tag + "#" + taskId;
    }
}
