/*
 * Runnable that uploads one file slice through the uploader, then counts down a shared latch and
 * calls release on the uploader's pool. The latch and pool come from outside the task; each run
 * accounts for one count and one release.
 */
package d.q.i.e.aws;

import sdk.client.agent.UserAgentSettings;
import app.file.slice.FileSlice;
import app.file.slice.FileSliceMarker;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class AwsUploadTask implements Runnable {
    public final kotlin.jvm.functions.Function1 callback;
    public final CountDownLatch latch;
    public final FileSliceMarker marker;
    public final FileSlice slice;
    public final UserAgentSettings userAgent;
    public final AwsUploader uploader;

    public AwsUploadTask(FileSlice fileSlice, FileSliceMarker fileSliceMarker, AwsUploader awsUploader, UserAgentSettings userAgentSettings, kotlin.jvm.functions.Function1 callback, CountDownLatch countDownLatch, AtomicReference atomicReference) {
        this.slice = fileSlice;
        this.marker = fileSliceMarker;
        this.uploader = awsUploader;
        this.userAgent = userAgentSettings;
        this.callback = callback;
        this.latch = countDownLatch;
    }

    @Override
    public final void run() {
        this.uploader.uploadSlice(this.slice, this.marker, this.userAgent, this.callback);
        // Counted down only after uploadSlice returns, so a thread waiting on the latch sees this
        // slice finished.
        this.latch.countDown();
        this.uploader.pool.release();
    }
}
