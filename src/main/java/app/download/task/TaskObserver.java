/*
 * Marker interface with no methods; executors cast it to DownloadScheduler.ExecutorObserver.
 */
package app.download.task;

import app.download.model.DownloadTask;

public interface TaskObserver<T extends DownloadTask> {
}
