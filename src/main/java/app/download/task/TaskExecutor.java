/*
 * Drives one download task through a status state machine (0 paused, 1 doing, 2 done, 3 error, 4
 * starting), with subclasses doing the real work in the on* hooks. Each transition first checks
 * the current status and runs its hook while holding the executor lock. It then stores the new
 * status on both the executor and the task. Only after the lock is released does it notify the
 * observer's owner: it refreshes the owner's TaskInfo, calls every registered DownloadCallback,
 * and calls onTaskEnded for terminal outcomes. pause and start return numeric result codes instead
 * of booleans.
 */
package app.download.task;

import android.text.TextUtils;

import app.debuglog.DebugLog;
import app.download.callback.DownloadCallback;
import app.download.model.DownloadTask;
import app.download.scheduler.DownloadScheduler;
import app.download.storage.StorageChecker;

import java.util.Objects;

import org.velreren.video.module.download.exbean.FileDownloadObject;

public abstract class TaskExecutor<B extends DownloadTask> {
    /**
     * When this is null, transitions still change status but no owner bookkeeping or callbacks
     * happen. Every use casts it to DownloadScheduler.ExecutorObserver.
     */
    public TaskObserver observer;
    // 0 paused, 1 doing, 2 done, 3 error, 4 starting
    public volatile int status;
    public B task;

    public abstract boolean onAbort();

    public abstract boolean onEndSuccess();

    public abstract boolean onEndWithError(String errorMsg, boolean isMobileNetwork);

    public abstract boolean onPause();

    public abstract boolean onStart();

    /**
     * Seeds the status from the task, which must be a FileDownloadObject, or the cast throws
     * ClassCastException.
     */
    public TaskExecutor(B task) {
        this.task = task;
        this.status = ((FileDownloadObject) task).status;
    }

    public TaskExecutor(B task, int currentState) {
        this.task = task;
        this.status = currentState;
    }

    public String getTaskId() {
        return this.task.getId();
    }

    public synchronized int getStatus() {
        return this.status;
    }

    /**
     * Writes through to the task so that both copies agree after every transition.
     */
    public synchronized void setStatus(int status) {
        this.status = status;
        this.task.setStatus(this.status);
    }

    /**
     * Allowed only from paused or doing, and a successful onAbort moves the task to done (2), not
     * to error. No callbacks run, and the owner's TaskInfo is left untouched.
     */
    public boolean abort() {
        synchronized (this) {
            if (getStatus() != 0 && getStatus() != 1) {
                DebugLog.infoArgs("XBaseTaskExecutor", getTaskId(), " abort failed,status is not:" + getStatus());
                return false;
            } else if (onAbort()) {
                setStatus(2);
                DebugLog.infoArgs("XBaseTaskExecutor", getTaskId(), " abort success,set status to status_done");
            } else {
                return false;
            }
        }
        if (this.observer != null) {
            Objects.requireNonNull((DownloadScheduler.ExecutorObserver) this.observer);
        }
        return true;
    }

    /**
     * Only a doing task can finish. TaskInfo is set to done before the callbacks run, and
     * onTaskEnded receives false as its mobile-network flag.
     */
    public boolean endSuccess() {
        synchronized (this) {
            if (getStatus() != 1) {
                DebugLog.infoArgs("XBaseTaskExecutor", getTaskId(), " end success error,status is not doing:" + getStatus());
                return false;
            } else if (onEndSuccess()) {
                setStatus(2);
                DebugLog.infoArgs("XBaseTaskExecutor", getTaskId(), " end success,set status to status_done");
            } else {
                DebugLog.infoArgs("XBaseTaskExecutor", getTaskId(), " end success error,on end success return false:" + getStatus());
                return false;
            }
        }
        if (this.observer != null) {
            DownloadTask taskItem = this.task;
            DownloadScheduler.ExecutorObserver<B> observer = (DownloadScheduler.ExecutorObserver<B>) this.observer;
            // The owner's record is updated only if the owner still tracks this id.
            TaskInfo info = observer.owner.findTaskInfo(taskItem.getId());
            if (info != null) {
                info.status = 2;
            }
            for (DownloadCallback callback : observer.owner.callbacks) {
                callback.onTaskCompleted(taskItem);
            }
            if (info != null) {
                observer.owner.onTaskEnded(info, false);
            }
        }
        return true;
    }

    /**
     * Accepted from doing or from starting, so a task that fails while still starting can be
     * reported as an error too.
     */
    public boolean endWithError(String errorMsg, boolean isMobileNetwork) {
        synchronized (this) {
            if (getStatus() != 1 && getStatus() != 4) {
                DebugLog.infoArgs("XBaseTaskExecutor", getTaskId() + " end error failed,current task status is illegal:", getStatus());
                return false;
            } else if (onEndWithError(errorMsg, isMobileNetwork)) {
                setStatus(3);
            } else {
                return false;
            }
        }
        if (this.observer != null) {
            DownloadTask taskItem = this.task;
            DownloadScheduler.ExecutorObserver<B> observer = (DownloadScheduler.ExecutorObserver<B>) this.observer;
            TaskInfo info = observer.owner.findTaskInfo(taskItem.getId());
            if (info != null) {
                info.status = taskItem.getState();
            }
            for (DownloadCallback callback : observer.owner.callbacks) {
                callback.onTaskFailed(taskItem, errorMsg);
            }
            if (info != null) {
                // The isMobileNetwork flag is passed on to the owner's end handling.
                observer.owner.onTaskEnded(info, isMobileNetwork);
            }
        }
        DebugLog.infoArgs("XBaseTaskExecutor", getTaskId() + " end error success");
        return true;
    }

    /**
     * Runs without the executor lock. If the task's status differs from the executor's, it is
     * first copied onto the task. Free space at the download path is then checked on every call. A
     * task with no path skips the check and always reports progress.
     */
    public void updateProgress(long totalLength) {
        if (this.observer == null) {
            return;
        }
        if (getStatus() != this.task.getState()) {
            this.task.setStatus(getStatus());
        }
        DownloadTask task = this.task;
        DownloadScheduler.ExecutorObserver<B> observer = (DownloadScheduler.ExecutorObserver<B>) this.observer;
        TaskInfo info = observer.owner.findTaskInfo(task.getId());
        if (info != null) {
            info.status = task.getState();
        }
        boolean lowSpace;
        if (TextUtils.isEmpty(task.getDownloadPath())) {
            lowSpace = false;
        } else {
            // requires 15 MB of free space at the download path
            StorageChecker.insufficientSpace = !StorageChecker.hasEnoughSpace(task.getDownloadPath(), 15728640L, true);
            // The result and the time of this check are stored in static StorageChecker fields,
            // which all executors share.
            StorageChecker.lastCheckTime = System.currentTimeMillis();
            lowSpace = StorageChecker.insufficientSpace;
        }
        if (!lowSpace) {
            for (DownloadCallback callback : observer.owner.callbacks) {
                if (callback != null) {
                    callback.onTaskProgress(task, totalLength);
                }
            }
        } else {
            // When space is low, the owner handles it first, and callbacks receive onStorageFull
            // instead of progress for this update.
            observer.owner.handleLowStorage();
            for (DownloadCallback callback : observer.owner.callbacks) {
                if (callback != null) {
                    callback.onStorageFull(task);
                }
            }
        }
    }

    /**
     * With no argument, pauses a doing or starting task to 0. With an argument, only -1 or 0 is
     * accepted, the current status is not checked, and a false onPause is ignored. Codes: 10 in
     * error, 5 bad argument, 4 bad current status, 9 hook refused, 8 success. Example: pause(-1)
     * on a done task passes every check and sets the status to -1.
     */
    public int pause(int... targetStatus) {
        synchronized (this) {
            if (getStatus() == 3) {
                DebugLog.infoArgs("XBaseTaskExecutor", getTaskId() + " pause failed,current task is in error status");
                return 10;
            }
            if (targetStatus.length > 0 && targetStatus[0] != -1 && targetStatus[0] != 0) {
                DebugLog.infoArgs("XBaseTaskExecutor", getTaskId() + " pause failed,specific status is illegal:", targetStatus[0]);
                return 5;
            }
            if (targetStatus.length == 0 && getStatus() != 1 && getStatus() != 4) {
                DebugLog.infoArgs("XBaseTaskExecutor", getTaskId() + " pause failed,current task status is illegal:", getStatus());
                return 4;
            }
            if (!onPause() && targetStatus.length == 0) {
                DebugLog.infoArgs("XBaseTaskExecutor", getTaskId() + " pause failed,onPause() return illegal status");
                return 9;
            }
            if (targetStatus.length > 0) {
                setStatus(targetStatus[0]);
            } else {
                setStatus(0);
            }
        }
        if (this.observer != null) {
            DownloadTask taskItem = this.task;
            DownloadScheduler.ExecutorObserver<B> observer = (DownloadScheduler.ExecutorObserver<B>) this.observer;
            TaskInfo info = observer.owner.findTaskInfo(taskItem.getId());
            if (info != null) {
                info.status = taskItem.getState();
            }
            for (DownloadCallback callback : observer.owner.callbacks) {
                callback.onTaskPaused(taskItem);
            }
        }
        DebugLog.infoArgs("XBaseTaskExecutor", getTaskId() + " pause success:", getStatus());
        return 8;
    }

    /**
     * Returns 3 if the task is already starting or doing. Otherwise only paused, error, or the
     * status passed as the first argument may start, and anything else returns 4. The status is 4
     * while onStart runs. If onStart returns false, the previous status comes back and the result
     * is 2; otherwise the status becomes 1 and the result is 1. Example: start(2) lets a done task
     * restart.
     */
    public int start(int... allowedStatus) {
        synchronized (this) {
            int previousStatus = getStatus();
            DebugLog.infoArgs("XBaseTaskExecutor", getTaskId() + " start task status:", previousStatus);
            if (previousStatus == 4 || previousStatus == 1) {
                DebugLog.infoArgs("XBaseTaskExecutor", getTaskId() + " start failed,current task status is starting or doing");
                return 3;
            }
            if (getStatus() != 0 && getStatus() != 3 && (allowedStatus.length == 0 || getStatus() != allowedStatus[0])) {
                DebugLog.infoArgs("XBaseTaskExecutor", getTaskId() + " start failed,current task status is illegal:", getStatus());
                return 4;
            }
            setStatus(4);
            DebugLog.infoArgs("XBaseTaskExecutor", getTaskId() + " set status starting");
            if (!onStart()) {
                setStatus(previousStatus);
                DebugLog.infoArgs("XBaseTaskExecutor", getTaskId() + " on start failed");
                return 2;
            }
            setStatus(1);
            DebugLog.infoArgs("XBaseTaskExecutor", getTaskId() + " set status doing");
        }
        if (this.observer != null) {
            DownloadTask taskItem = this.task;
            DownloadScheduler.ExecutorObserver<B> observer = (DownloadScheduler.ExecutorObserver<B>) this.observer;
            TaskInfo info = observer.owner.findTaskInfo(taskItem.getId());
            if (info != null) {
                info.status = taskItem.getState();
            }
            for (DownloadCallback callback : observer.owner.callbacks) {
                // Callbacks receive onTaskResumed after every successful start, including the
                // first one.
                callback.onTaskResumed(taskItem);
            }
        }
        DebugLog.infoArgs("XBaseTaskExecutor", getTaskId() + " start task success:", getStatus());
        return 1;
    }
}
