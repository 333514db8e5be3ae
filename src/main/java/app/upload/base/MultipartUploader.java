package app.upload.base;

import android.content.Context;
import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

import app.file.slice.FileSlice;
import app.file.slice.FileSliceMarker;
import app.file.slice.FiveMbFileSlicer;
import app.log2.MixLogger;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import upload.model.PartETag;
import upload.model.UploadPartResponse;

/**
 * Uploads a file to an object store under objectId: a file up to one slice goes up in one PUT, a
 * larger one as a multipart upload of 5 MB slices, several at a time when the service allows
 * parallel upload. A subclass names the store: its client configuration C and its calls.
 */
public abstract class MultipartUploader<C> extends BaseUploader {
    private static final int PARALLEL_SLICES = 3;

    public String objectId;
    /** Free slots for slices in flight; a slice task releases its slot when done. */
    public final Semaphore pool = new Semaphore(PARALLEL_SLICES);
    public final String tag;
    protected final List<PartETag> partETags = Collections.synchronizedList(new ArrayList<PartETag>());
    protected String uploadId;
    protected int sliceCount = 1;

    protected MultipartUploader(Context context, String tag) {
        super(context);
        this.tag = tag;
    }

    /** The client configuration of one upload: credentials, endpoint, protocol. */
    protected abstract C newConfig();

    /** Where the store serves the object once uploaded. */
    protected abstract String objectUrl();

    protected abstract void putFile(C config, File file);

    /** Starts a multipart upload and answers its upload id. */
    protected abstract String initiateMultipartUpload(C config);

    protected abstract UploadPartResponse uploadPart(C config, ByteArrayInputStream data, int length, int partNumber);

    protected abstract void completeMultipartUpload(C config, List<PartETag> parts);

    /** The task that sends one slice on a worker of the parallel upload. */
    protected abstract Runnable newSliceTask(FileSlice slice, FileSliceMarker marker, C config,
            Function1<Exception, Unit> onError, CountDownLatch latch, AtomicReference<Exception> failure);

    @Override
    public void upload() {
        startOffset = SystemClock.elapsedRealtime();
        File file = new File(taskInfo.filePath);
        FiveMbFileSlicer slicer = new FiveMbFileSlicer();
        slicer.file = file;
        int count = slicer.getSliceCount();
        sliceCount = Math.max(1, count);
        try {
            C config = newConfig();
            if (count <= 1) {
                MixLogger.INSTANCE.info(business, tag, "putFile " + file.getName());
                putFile(config, file);
                complete(objectUrl(), 1);
                return;
            }
            uploadId = initiateMultipartUpload(config);
            List<FileSliceMarker> markers = slicer.getSlices();
            AtomicReference<Exception> failure = new AtomicReference<>();
            Function1<Exception, Unit> onError = e -> {
                failure.compareAndSet(null, e);
                return Unit.INSTANCE;
            };
            if (useParallelUpload) {
                ExecutorService executor = Executors.newFixedThreadPool(PARALLEL_SLICES);
                try {
                    CountDownLatch latch = new CountDownLatch(markers.size());
                    for (FileSliceMarker marker : markers) {
                        pool.acquireUninterruptibly();
                        FileSlice slice = slicer.getSliceByIndex(marker.getIndex());
                        executor.execute(newSliceTask(slice, marker, config, onError, latch, failure));
                    }
                    latch.await();
                } finally {
                    executor.shutdown();
                }
            } else {
                for (FileSliceMarker marker : markers) {
                    uploadSlice(slicer.getSliceByIndex(marker.getIndex()), marker, config, onError);
                    if (failure.get() != null) {
                        break;
                    }
                }
            }
            if (failure.get() != null) {
                throw failure.get();
            }
            completeMultipartUpload(config, partETags);
            complete(objectUrl(), markers.size());
        } catch (Exception e) {
            fail(1, e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    /**
     * Sends one slice as part index+1 (parts are numbered from 1) and keeps its ETag for the
     * completion; a failure goes to callback instead of being thrown.
     */
    public void uploadSlice(FileSlice slice, FileSliceMarker marker, C config, Function1<Exception, Unit> callback) {
        try {
            byte[] bytes = slice.getBytes();
            UploadPartResponse part = uploadPart(config, new ByteArrayInputStream(bytes), bytes.length, marker.getIndex() + 1);
            partETags.add(part.toUploadPart());
        } catch (Exception e) {
            callback.invoke(e);
        }
    }
}
