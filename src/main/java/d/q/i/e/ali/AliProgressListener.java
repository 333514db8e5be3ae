/*
 * Reports one upload's progress as a plain percentage of total bytes to the uploader's listener,
 * with 2 as the first argument.
 */
package d.q.i.e.ali;

import app.upload.UploadListener;
import app.core.upload.client.progress.ProgressCallback;

public final class AliProgressListener implements ProgressCallback {
    public final AliUploader uploader;

    public AliProgressListener(AliUploader aliUploader) {
        this.uploader = aliUploader;
    }

    @Override // app.core.upload.client.progress.ProgressCallback
    public void onProgress(long current, long total) {
        UploadListener uploadListener = this.uploader.listener;
        if (uploadListener != null) {
            // Example: 30 of 120 bytes gives 25.0; nothing is reported when the listener is null.
            uploadListener.onProgress(2, (((float) current) / ((float) total)) * ((float) 100));
        }
    }
}
