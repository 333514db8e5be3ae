/*
 * Turns byte progress from one part upload into an overall percentage of a multipart upload and
 * passes it to the uploader's listener with 0 as the first argument. Parts already completed, plus
 * those in the in-flight list, count as whole parts; the current part adds its own share.
 */
package d.q.i.e.aws;

import app.upload.UploadListener;
import sdk.client.agent.UserAgentSettings;
import app.core.upload.client.progress.ProgressCallback;

import java.util.List;

public final class AwsBatchProgressListener implements ProgressCallback {
    public final int completedParts;
    /**
     * Read on every callback, so its size at that moment, not at construction, feeds the
     * percentage.
     */
    public final List partsUploading;
    public final AwsUploader uploader;
    public final int uploadParts;

    public AwsBatchProgressListener(int completedParts, AwsUploader awsUploader, UserAgentSettings userAgentSettings, List list, int uploadParts) {
        this.completedParts = completedParts;
        this.uploader = awsUploader;
        this.partsUploading = list;
        this.uploadParts = uploadParts;
    }

    @Override // app.core.upload.client.progress.ProgressCallback
    public void onProgress(long current, long total) {
        float size = ((float) (this.partsUploading.size() + this.completedParts)) * 1.0f;
        int parts = this.uploadParts;
        // Example: 4 parts, 1 completed, 1 in the list, 50 of 100 bytes sent gives 50/4 + 2/4*100
        // = 12.5 + 50 = 62.5.
        float percent = ((((((float) current) * 1.0f) / ((float) total)) * ((float) 100)) / ((float) parts)) + ((size / ((float) parts)) * ((float) 100));
        UploadListener uploadListener = this.uploader.listener;
        if (uploadListener != null) {
            uploadListener.onProgress(0, percent);
        }
    }
}
