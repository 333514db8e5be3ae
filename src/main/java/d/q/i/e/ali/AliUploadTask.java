package d.q.i.e.ali;

import oss.header.UserAgentHeader;
import app.file.slice.FileSlice;
import app.file.slice.FileSliceMarker;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Uploads one slice on a worker thread, then signals the latch and frees a pool slot so a waiting
 * slice can start.
 */
public final class AliUploadTask implements Runnable {
    public final /* synthetic */ kotlin.jvm.functions.Function1 $callback;
    public final /* synthetic */ CountDownLatch $latch;
    public final /* synthetic */ FileSliceMarker $marker;
    public final /* synthetic */ FileSlice $slice;
    public final /* synthetic */ UserAgentHeader $userAgent;
    public final /* synthetic */ AliUploader this$0;

    public AliUploadTask(FileSlice fileSlice, FileSliceMarker fileSliceMarker, AliUploader aliUploader, UserAgentHeader userAgentHeader, kotlin.jvm.functions.Function1 callback, CountDownLatch countDownLatch, AtomicReference atomicReference) {
        this.$slice = fileSlice;
        this.$marker = fileSliceMarker;
        this.this$0 = aliUploader;
        this.$userAgent = userAgentHeader;
        this.$callback = callback;
        this.$latch = countDownLatch;
    }

    @Override
    public final void run() {
        this.this$0.uploadSlice(this.$slice, this.$marker, this.$userAgent, this.$callback);
        // Counted down only after uploadSlice returns, so a thread waiting on the latch sees this
        // slice as finished.
        this.$latch.countDown();
        // Released last, so the slot is not reused until the latch has recorded this slice.
        this.this$0.pool.release();
    }
}
