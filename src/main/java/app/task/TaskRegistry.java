/*
 * Static registry that links tasks to the ids they wait on and releases them when those ids
 * finish. register either parks a weak reference to a task under an id in pendingTasks or, if
 * finishedIds already holds the id, runs the task's next step at once. dispatch marks an id
 * finished and gathers the still-live waiters from pendingTasks and deferredTasks. It then hands
 * them to dispatchTasks, which splits their next steps by thread mode and starts them. finishedIds
 * is guarded by the read/write lock, while the waiter maps and each waiter list are guarded by
 * their own monitors.
 */
package app.task;

import android.app.Application;
import android.util.SparseArray;
import android.util.SparseIntArray;

import app.debuglog.DebugLog;
import app.task.registry.ValueRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TaskRegistry {

    public static final SparseArray<String> names = new SparseArray<>();
    public static final int[] EMPTY_IDS = new int[0];
    public static final HashMap<Integer, int[]> idRanges = new HashMap<>();
    /**
     * Only the presence of a key matters; dispatch always stores the value 1.
     */
    public static volatile SparseIntArray finishedIds = new SparseIntArray();
    public static HashMap<Integer, TaskBucket> groups = new HashMap<>();
    public static LinkedList<Task> queuedTasks = new LinkedList<>();
    public static SparseArray<List<Integer>> idGroups = new SparseArray<>();
    /**
     * Waiters are held through weak references, so a waiting task can still be collected. Dispatch
     * removes an id's whole entry.
     */
    public static final HashMap<Integer, LinkedList<WeakReference<TaskBase>>> pendingTasks = new HashMap<>();
    /**
     * Read on every dispatch but never removed there, so the same waiters are gathered again each
     * time that id is dispatched.
     */
    public static final HashMap<Integer, LinkedList<WeakReference<TaskBase>>> deferredTasks = new HashMap<>();
    public static ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    public static ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
    public static ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();
    /**
     * Orders higher priority first and treats null as priority 0. For priorities 5 and 2,
     * compare(p5, p2) = 2 - 5 = -3, so the priority-5 task sorts first.
     */
    public static Comparator<TaskBase> PRIORITY_ORDER = (o1, o2) -> (o2 != null ? o2.priority : 0) - (o1 != null ? o1.priority : 0);
    public static Application.ActivityLifecycleCallbacks callbacks = null;

    /**
     * The read lock pairs with the write lock in dispatch. A task is either added to the waiter
     * list before the id is marked finished, or it sees the id as finished. A list that is missing
     * or empty is replaced by a new one. The map monitor is released before an existing list is
     * locked for the append.
     */
    public static void register(TaskBase task, int id) {
        readLock.lock();
        try {
            if (finishedIds.indexOfKey(id) < 0) {
                LinkedList<WeakReference<TaskBase>> successor;
                synchronized (pendingTasks) {
                    successor = pendingTasks.get(id);
                    if (successor == null || successor.isEmpty()) {
                        successor = new LinkedList<>();
                        pendingTasks.put(id, successor);
                        successor.add(new WeakReference(task));
                        return;
                    }
                }
                synchronized (successor) {
                    successor.add(new WeakReference(task));
                }
                return;
            }
        } finally {
            readLock.unlock();
        }
        // Reached only when the id is already finished. The task's next step for that id is found
        // outside the lock and run through the shared manager.
        Task next = task.findNext(null, id);
        if (next != null) {
            TaskManager.InstanceHolder.instance.execute(next);
        }
    }

    /**
     * Every non-null waiter takes params into its extras only when result is null. A ValueRegistry
     * is merged entry by entry, and any other object is stored under the source id written as a
     * string. Each waiter's next step then goes into the UI list or the background list by thread
     * mode, and the caller's waiter list is cleared afterwards.
     */
    public static final void dispatchTasks(LinkedList<TaskBase> successor, Task result, int source, Object params) {
        TaskUtil.checkReady();
        final LinkedList<Task> backgroundTasks;
        final LinkedList<Task> uiTasks;
        if (!successor.isEmpty()) {
            backgroundTasks = new LinkedList<>();
            uiTasks = new LinkedList<>();
            if (successor.size() > 1)
                Collections.sort(successor, PRIORITY_ORDER);
            for (TaskBase base : successor) {
                if (base != null) {
                    if (result != null) {
                        synchronized (base) {
                            // only the monitor is taken here
                        }
                    } else if (params != null) {
                        synchronized (base) {
                            if (params.getClass() == ValueRegistry.class) {
                                ValueRegistry v = (ValueRegistry) params;
                                if (base.extras == null)
                                    base.extras = new HashMap<>();
                                base.extras.putAll(v.values);
                            } else {
                                if (base.extras == null)
                                    base.extras = new HashMap<>();
                                base.extras.put(String.valueOf(source), params);
                            }
                        }
                    }

                    LinkedList<Task> p;
                    // A waiter whose findNext returns null adds nothing, so it is simply dropped.
                    Task next = base.findNext(result, source);
                    if (next != null) {
                        if (next.threadMode.isRunningInUIThread()) {
                            p = uiTasks;
                        } else {
                            p = backgroundTasks;
                        }
                        p.add(next);
                    }
                } else {
                    DebugLog.debugArgs("TManager_TaskRecorder", "successor reference is null");
                }
            }
            successor.clear();
        } else {
            DebugLog.debugArgs("TManager_TaskRecorder", "successor is null");
            backgroundTasks = null;
            uiTasks = null;
        }
        boolean hasBackgroundTask = backgroundTasks != null && !backgroundTasks.isEmpty();
        boolean hasUITask = uiTasks != null && !uiTasks.isEmpty();
        // If there are only UI steps, each one is executed directly. A single background step with
        // no UI steps is also executed directly. Otherwise all steps start together as a TaskChain
        // on the manager's executor, with the UI steps bundled into one SerialTask at the front.
        if (hasBackgroundTask || hasUITask) {
            if (backgroundTasks.isEmpty()) {
                for (Task task : uiTasks) {
                    TaskManager.InstanceHolder.instance.execute(task);
                }
            } else {
                LinkedList<Task> all = new LinkedList<>();
                if (uiTasks.isEmpty()) {
                    if (backgroundTasks.size() == 1) {
                        TaskManager.InstanceHolder.instance.execute(backgroundTasks.get(0));
                        return;
                    }
                } else {
                    // UI tasks run together as one serial task ahead of the background tasks
                    SerialTask ui = new SerialTask();
                    if (!uiTasks.isEmpty()) ui.pending.addAll(uiTasks);
                    all.add(ui);
                }
                if (!backgroundTasks.isEmpty()) all.addAll(backgroundTasks);
                if (all.isEmpty()) return;
                final int taskCount = all.size();
                Task[] list = new Task[taskCount];
                int i = 0;
                for (Task e : all) {
                    // Every step placed in the chain array has dependent set to false.
                    e.dependent = false;
                    list[i++] = e;
                }
                TaskManager manager = TaskManager.InstanceHolder.instance;
                if (taskCount > 0) {
                    new TaskChain(list).start(manager.executor);
                }
            }
        }
    }

    /**
     * Only a source above the bound is marked finished. That source also gets 0 added to its
     * idGroups list, at most once, so repeated dispatches do not duplicate it. The pendingTasks
     * entry is taken out of the map under the map's monitor. Live tasks are then gathered from it
     * and from deferredTasks, and cleared references are skipped.
     */
    public static void dispatch(Task result, int source) {
        TaskUtil.checkReady();
        // only ids above this bound are remembered as finished
        if (source > 1342177280) {
            writeLock.lock();
            try {
                finishedIds.put(source, 1);
                List<Integer> ids = idGroups.get(source);
                if (ids == null) ids = new ArrayList<>();
                if (!ids.contains(0)) ids.add(0);
                idGroups.put(source, ids);
            } finally {
                writeLock.unlock();
            }
        }
        LinkedList<TaskBase> successor = new LinkedList<>();
        LinkedList<WeakReference<TaskBase>> p;
        synchronized (pendingTasks) {
            p = pendingTasks.get(source);
            if (p != null) {
                pendingTasks.remove(source);
            }
        }
        if (p != null) synchronized (p) {
            if (!p.isEmpty()) {
                for (WeakReference<TaskBase> reference : p) {
                    TaskBase successorTask = reference.get();
                    if (successorTask != null) successor.add(successorTask);
                }
            }
        }
        synchronized (deferredTasks) {
            p = deferredTasks.get(source);
            if (p != null && !p.isEmpty()) {
                for (WeakReference<TaskBase> reference : p) {
                    TaskBase successorTask = reference.get();
                    if (successorTask != null) successor.add(successorTask);
                }
            }
        }
        // No params are passed, so the waiters' extras are left unchanged on this path.
        dispatchTasks(successor, result, source, null);
    }

    /**
     * Appends t only if no equal task is already queued, and returns whether it was added.
     * EMPTY_IDS serves as the lock for queuedTasks.
     */
    public static boolean enqueue(Task t) {
        synchronized (EMPTY_IDS) {
            if (queuedTasks.contains(t)) {
                return false;
            } else {
                queuedTasks.addLast(t);
                return true;
            }
        }
    }

    /**
     * The plain list keeps duplicate ids and keeps them in the order they were added.
     */
    public static class TaskBucket {
        public LinkedList<Integer> ids = new LinkedList<>();
    }
}
