package app.core.upload.client.progress;

/**
 * Upload progress of one transfer: {@code current} bytes of {@code total} sent so far.
 */
public interface ProgressCallback {

    void onProgress(long current, long total);
}
