package app.download.callback;

import app.download.model.DownloadTask;

/**
 * Callback for download events.
 *
 * @param <T> DownloadTask concrete subtype
 */
public interface DownloadCallback<T extends DownloadTask> {

    /**
     * Per-task events take the task as their argument, while onStart, onAllDone, onCancelled and
     * onRefresh have no task.
     */
    void onStart();

    void onTaskAdded(T task);

    void onTaskPaused(T task);

    void onAllDone();

    void onCancelled();

    void onTaskResumed(T task);

    void onRefresh();

    void onTaskRemoved(T task);

    void onTaskFailed(T task, String errorMsg);

    void onTaskProgress(T task, long bytesDownloaded);

    void onTaskCompleted(T task);

    /** The disk under the task's path has too little free space; the running tasks were paused. */
    void onStorageFull(T task);
}
