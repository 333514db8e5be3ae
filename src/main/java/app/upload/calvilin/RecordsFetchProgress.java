package app.upload.calvilin;

import app.core.upload.client.progress.ProgressCallback;

/**
 * Transfer progress of a hybrid-cloud upload, reported to the uploader's listener as stage 0.
 */
public final class RecordsFetchProgress implements ProgressCallback {
    public final CalvilinUploader uploader;

    public RecordsFetchProgress(CalvilinUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onProgress(long current, long total) {
        if (uploader.listener != null && total > 0) {
            uploader.listener.onProgress(0, current * 100f / total);
        }
    }
}
