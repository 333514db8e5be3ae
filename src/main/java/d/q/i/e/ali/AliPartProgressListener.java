/*
 * Converts byte progress of one part into an overall percentage of a multipart upload and passes
 * it to the uploader's listener with 0 as the first argument. Only parts already completed count
 * as whole parts.
 */
package d.q.i.e.ali;

import app.upload.UploadListener;
import oss.header.UserAgentHeader;
import app.core.upload.client.progress.ProgressCallback;

import java.util.List;

public final class AliPartProgressListener implements ProgressCallback {
    public final int completedParts;
    public final AliUploader uploader;
    public final int uploadParts;

    public AliPartProgressListener(int completedParts, AliUploader aliUploader, int uploadParts, List list, UserAgentHeader userAgentHeader) {
        this.completedParts = completedParts;
        this.uploader = aliUploader;
        this.uploadParts = uploadParts;
    }

    @Override // app.core.upload.client.progress.ProgressCallback
    public void onProgress(long current, long total) {
        float done = ((float) this.completedParts) * 1.0f;
        int parts = this.uploadParts;
        // Example: 4 parts, 2 completed, 25 of 100 bytes sent gives 25/4 + 2/4*100 = 6.25 + 50 =
        // 56.25.
        float percent = ((((((float) current) * 1.0f) / ((float) total)) * ((float) 100)) / ((float) parts)) + ((done / ((float) parts)) * ((float) 100));
        UploadListener uploadListener = this.uploader.listener;
        if (uploadListener != null) {
            // Nothing is reported when no listener is set on the uploader.
            uploadListener.onProgress(0, percent);
        }
    }
}
