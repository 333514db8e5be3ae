package app.task.pool;

import app.task.TaskWrapper;

/**
 * The worker threads of one priority level: tasks offered go to its queue (high, normal or low
 * by priority) and wake a waiting worker; a worker is added while the pool has fewer than its
 * maximum and tasks are waiting. The first {@code coreWorkers} workers never time out, the others
 * end after an idle spell.
 */
public final class WorkerPool {
    private static final int IDLE_TIMEOUT_MS = 30_000;

    public final WorkQueue queue;
    public final IdleListener idleListener;
    public final String name;
    public final int threadPriority;
    public final int coreWorkers;
    public final int maxWorkers;
    public final TaskWorker[] workers;
    public int workerCount;
    public int activeCount;

    public WorkerPool(WorkQueue queue, IdleListener idleListener, String name, int threadPriority, int coreWorkers, int maxWorkers) {
        this.queue = queue;
        this.idleListener = idleListener;
        this.name = name;
        this.threadPriority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, threadPriority));
        this.coreWorkers = coreWorkers;
        this.maxWorkers = Math.max(maxWorkers, 1);
        this.workers = new TaskWorker[this.maxWorkers];
    }

    public void offer(TaskWrapper wrapper, int priority) {
        TaskQueues queues = ((LoadLevelPolicy) queue).queues;
        int waiting;
        synchronized (queues) {
            if (priority > 0) {
                queues.highTasks.offer(wrapper);
            } else if (priority < 0) {
                queues.lowTasks.offer(wrapper);
            } else {
                queues.fifoTasks.addLast(wrapper);
            }
            waiting = queues.highTasks.size() + queues.fifoTasks.size() + queues.lowTasks.size();
        }
        synchronized (this) {
            if (workerCount < maxWorkers && (workerCount == 0 || waiting > 1)) {
                int index = workerCount;
                TaskWorker worker = new TaskWorker(this, idleListener, queue, name, threadPriority, index,
                        IDLE_TIMEOUT_MS, index >= coreWorkers);
                workers[index] = worker;
                workerCount++;
                activeCount++;
                worker.start();
            }
        }
        synchronized (queue) {
            queue.notify();
        }
    }
}
