/*
 * Per-task callbacks for the download lifecycle, each receiving the FileDownloadObject concerned:
 * waiting, start, progress, finish and error.
 */
package app.download.handler;

import org.velreren.video.module.download.exbean.FileDownloadObject;

// Listener for per-task state events

public interface DownloadStateListener {

    void onWaiting(FileDownloadObject object);

    void onStart(FileDownloadObject object);

    void onProgress(FileDownloadObject object);

    void onFinish(FileDownloadObject object);

    void onError(FileDownloadObject object);
}
