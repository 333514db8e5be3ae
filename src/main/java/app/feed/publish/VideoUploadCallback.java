/*
 * Passes the video upload's events to the manager behind the retry task. Progress goes to
 * updateProgress and failure to onUploadFailed. A non-null result is stored whole as the feed's
 * video result and then passed on to continueUpload.
 */
package app.feed.publish;

import com.iqiyi.beat.main.model.LocalFeedBean;

import app.cache.upload.HybridCloudManager;
import app.cache.model.UploadResult;

public final class VideoUploadCallback implements HybridCloudManager.UploadCallback {

    public final RetryPublishTask task;

    public VideoUploadCallback(final RetryPublishTask retryPublishTask) {
        this.task = retryPublishTask;
    }

    @Override
    public void onFailure(final int n, final String s) { MuseUploadManager.onUploadFailed(this.task.manager); }

    @Override
    public void onProgress(final int n) {
        final MuseUploadManager manager = this.task.manager;
        manager.updateProgress(n);
    }

    @Override
    public void onSuccess(final UploadResult uploadResult) {
        // A null result is dropped, leaving the feed in progress with no further call.
        if (uploadResult != null) {
            final LocalFeedBean feed = this.task.manager.feed;
            if (feed != null) {
                feed.setVideoResult(uploadResult);
            }
            MuseUploadManager.continueUpload(this.task.manager);
        }
    }
}
