package d.q.i.e.aws;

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
import app.lib.sdk.http.request.Protocol;
import app.log2.MixLogger;
import app.upload.base.BaseUploader;
import app.upload2.AwsRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import sdk.client.agent.UserAgentSettings;
import sdk.http.model.Credentials;
import upload.model.InitiateMultipartUploadResponse;
import upload.model.PartETag;
import upload.model.UploadPartResponse;

/**
 * Uploads a file to an S3-style store (virtual-host buckets, AWS Signature V4 with the STS key the
 * upload service issued): a file up to one slice goes up in one PUT, a larger one as a multipart upload
 * of 5 MB slices, several at a time when the service allows parallel upload.
 */
public final class AwsUploader extends BaseUploader {
    private static final int PARALLEL_SLICES = 3;

    public AwsUploadParams uploadParams;
    public String objectId;
    /** Free slots for slices in flight; a slice task releases its slot when done. */
    public final Semaphore pool = new Semaphore(PARALLEL_SLICES);
    public String tag = "AwsUploader";
    private final List<PartETag> partETags = Collections.synchronizedList(new ArrayList<PartETag>());
    private String uploadId;
    private int sliceCount = 1;

    public AwsUploader(Context context) {
        super(context);
    }

    private UserAgentSettings newConfig() {
        UserAgentSettings config = new UserAgentSettings();
        AwsStsCredentials sts = uploadParams.awsCredentials;
        config.credentials = new Credentials(sts.accessKeyId, sts.secretAccessKey, sts.sessionToken);
        config.endpoint = uploadParams.targetBucket.getEndPoint();
        config.setProtocol(Protocol.HTTPS);
        return config;
    }

    private String objectUrl() {
        AwsTargetBucket bucket = uploadParams.targetBucket;
        return "https://" + bucket.bucketName + "." + bucket.getEndPoint() + "/" + objectId;
    }

    @Override
    public void upload() {
        startOffset = SystemClock.elapsedRealtime();
        File file = new File(taskInfo.filePath);
        FiveMbFileSlicer slicer = new FiveMbFileSlicer();
        slicer.file = file;
        int count = slicer.getSliceCount();
        sliceCount = Math.max(1, count);
        try {
            UserAgentSettings config = newConfig();
            if (count <= 1) {
                MixLogger.INSTANCE.info(business, tag, "putFile " + file.getName());
                AwsRepository.INSTANCE.putObjectFromFile(business, uploadParams.targetBucket, objectId, config, file, new AwsProgressListener(this));
                complete(objectUrl(), 1);
                return;
            }
            InitiateMultipartUploadResponse init = AwsRepository.INSTANCE.initiateMultipartUpload(business, uploadParams.targetBucket, objectId, config);
            uploadId = init.getUploadId();
            List<FileSliceMarker> markers = slicer.getSlices();
            AtomicReference<Exception> failure = new AtomicReference<>();
            Function1<Exception, Unit> onError = e -> {
                failure.compareAndSet(null, e);
                return Unit.INSTANCE;
            };
            if (useParallelUpload) {
                ExecutorService executor = Executors.newFixedThreadPool(PARALLEL_SLICES);
                CountDownLatch latch = new CountDownLatch(markers.size());
                for (FileSliceMarker marker : markers) {
                    pool.acquireUninterruptibly();
                    FileSlice slice = slicer.getSliceByIndex(marker.getIndex());
                    executor.execute(new AwsUploadTask(slice, marker, this, config, onError, latch, failure));
                }
                latch.await();
                executor.shutdown();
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
            AwsRepository.INSTANCE.completeMultipartUpload(business, uploadParams.targetBucket, objectId, config, uploadId, partETags);
            complete(objectUrl(), markers.size());
        } catch (Exception e) {
            fail(1, e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    /**
     * Sends one slice as part index+1 (parts are numbered from 1) and keeps its ETag for the
     * completion; a failure goes to callback instead of being thrown.
     */
    public void uploadSlice(FileSlice slice, FileSliceMarker marker, UserAgentSettings config, Function1<Exception, Unit> callback) {
        try {
            byte[] bytes = slice.getBytes();
            UploadPartResponse part = AwsRepository.INSTANCE.uploadPart(business, uploadParams.targetBucket, objectId, config, uploadId,
                    new ByteArrayInputStream(bytes), bytes.length, marker.getIndex() + 1,
                    new AwsPartProgressListener(partETags.size(), this, sliceCount, null, config));
            partETags.add(part.toUploadPart());
        } catch (Exception e) {
            callback.invoke(e);
        }
    }
}
