package app.download.handler;

import app.download.info.DownloadInfo;

// Lifecycle callback interface for a single download entry

public interface DownloadInfoListener {

    /**
     * Each lifecycle stage receives the DownloadInfo it concerns.
     */
    void onDownloadAdded(DownloadInfo object);

    void onDownloadStarted(DownloadInfo object);

    void onDownloadCompleted(DownloadInfo object);

    void onDownloadFailed(DownloadInfo object);
}
