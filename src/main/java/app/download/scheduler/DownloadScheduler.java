package app.download.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.debuglog.DebugLog;
import app.download.callback.DownloadCallback;
import app.download.model.DownloadTask;
import app.download.task.TaskExecutor;
import app.download.task.TaskInfo;
import app.download.task.TaskObserver;

/**
 * Keeps the executors of one download queue and runs at most maxRunning of them at a time: a task
 * that ends makes room for the next waiting one, and a full disk pauses all of them. The executors
 * report back through their ExecutorObserver.
 */
public class DownloadScheduler<B extends DownloadTask> {

    /** What an executor holds as its observer: the scheduler it reports to. */
    public static class ExecutorObserver<B extends DownloadTask> implements TaskObserver<B> {
        public final DownloadScheduler<B> owner;

        public ExecutorObserver(DownloadScheduler<B> owner) {
            this.owner = owner;
        }
    }

    public final List<TaskInfo<B>> tasks = new ArrayList<>();
    public final List<DownloadCallback<B>> callbacks = new CopyOnWriteArrayList<>();
    public final int maxRunning;

    public DownloadScheduler(int maxRunning) {
        this.maxRunning = maxRunning;
    }

    public synchronized TaskInfo<B> findTaskInfo(String taskId) {
        for (TaskInfo<B> info : tasks) {
            if (info.taskId != null && info.taskId.equals(taskId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * A task ended (done or failed). It leaves the queue when done; on the mobile network no new
     * task is started for it, otherwise the next waiting one starts.
     */
    public void onTaskEnded(TaskInfo<B> info, boolean isMobileNetwork) {
        synchronized (this) {
            if (info.status == 2) {
                tasks.remove(info);
            }
        }
        DebugLog.infoArgs("DownloadScheduler", info.taskId, " ended, status:", info.status);
        if (!isMobileNetwork) {
            schedule();
        }
    }

    /** Pauses every starting or running task; they stay in the queue. */
    public void handleLowStorage() {
        for (TaskExecutor executor : running()) {
            executor.pause();
        }
    }

    private synchronized List<TaskExecutor> running() {
        List<TaskExecutor> result = new ArrayList<>();
        for (TaskInfo<B> info : tasks) {
            if (info.executor != null && (info.executor.getStatus() == 1 || info.executor.getStatus() == 4)) {
                result.add(info.executor);
            }
        }
        return result;
    }

    /** Starts paused tasks, in queue order, while fewer than maxRunning run. */
    public void schedule() {
        List<TaskExecutor> waiting = new ArrayList<>();
        int runningCount;
        synchronized (this) {
            runningCount = running().size();
            for (TaskInfo<B> info : tasks) {
                if (info.executor != null && info.executor.getStatus() == 0) {
                    waiting.add(info.executor);
                }
            }
        }
        for (TaskExecutor executor : waiting) {
            if (runningCount >= maxRunning) {
                return;
            }
            if (executor.start() == 1) {
                runningCount++;
            }
        }
    }
}
