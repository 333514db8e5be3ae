/*
 * Process-wide singleton list of waiting tasks, kept in insertion order without duplicates. Idle
 * handlers and idle pool workers call takeNextTask to remove the first flagged, ready task whose
 * thread mode is the opposite of the caller's flag. removeTask passes a removed task to
 * TaskRegistry.enqueue.
 */
package app.task.queue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import app.task.Task;
import app.task.TaskRegistry;

public class TaskQueue {

    public final LinkedList<Task> tasks = new LinkedList<>();

    /**
     * Double-checked lazy creation; the volatile instance field lets the unlocked read see a fully
     * built queue.
     */
    public static TaskQueue getInstance() {
        if (instance == null) {
            synchronized (TaskQueue.class) {
                if (instance == null) {
                    instance = new TaskQueue();
                }
            }
        }
        return instance;
    }

    public synchronized boolean addTask(Task task) {
        // contains compares by equals, so a task equal to one already queued is rejected and false
        // is returned.
        if (tasks.contains(task)) {
            return false;
        } else {
            tasks.addLast(task);
            return true;
        }
    }

    public synchronized boolean removeTask(Task task) {
        if (tasks.remove(task)) {
            TaskRegistry.enqueue(task);
            return true;
        }
        return false;
    }

    public Task takeNextTask(boolean inUiThread) {
        // The unlocked size check is only a fast path; emptiness is checked again under the lock
        // before iterating.
        if (tasks.size() > 0) {
            synchronized (this) {
                if (tasks.isEmpty()) {
                    return null;
                }
                // Removes and returns the first task meant for the other kind of thread
                Iterator<Task> it = tasks.iterator();
                while (it.hasNext()) {
                    Task task = it.next();
                    // For example, inUiThread true selects the first flagged, ready task that does
                    // not run in the UI thread.
                    if (task.isFlagged() && (inUiThread != task.threadMode.isRunningInUIThread()) && task.isReady()) {
                        it.remove();
                        return task;
                    }
                }
            }
        }
        return null;
    }

    public static volatile TaskQueue instance;

    public static final HashMap<String, LinkedList<Task>> tasksByKey = new HashMap<String, LinkedList<Task>>();
}
