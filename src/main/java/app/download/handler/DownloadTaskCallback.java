/*
 * Callback that receives a typed DownloadTask once that task completes.
 */
package app.download.handler;

import app.download.model.DownloadTask;

// Task-specific callback

public interface DownloadTaskCallback<B extends DownloadTask> {

    void onComplete(B task);
}
