package upload.bos;

import android.content.Context;
import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.cloud.storage.upload.bos.client.BosClientConfig;
import app.core.upload.client.progress.ProgressCallback;
import app.file.slice.FileSlice;
import app.file.slice.FileSliceMarker;
import app.file.slice.FiveMbFileSlicer;
import app.lib.sdk.http.request.Protocol;
import app.upload.base.BaseUploader;
import app.upload2.BosRepository;
import upload.model.PartETag;
import upload.model.UploadPartResponse;

/**
 * Uploads a file to a BOS-style store (path-style /v1/{bucket}/{key}, BCE-signed with the key the
 * upload service issued): one PUT for a file up to one slice, otherwise a multipart upload of 5 MB
 * slices sent in order.
 */
public final class BosUploader extends BaseUploader {
    public BosUploadParams uploadParams;
    public String objectId;

    public BosUploader(Context context) {
        super(context);
    }

    private BosClientConfig newConfig() {
        BosClientConfig config = new BosClientConfig();
        config.credentials = uploadParams.credentials;
        config.endpoint = uploadParams.targetBucket.getEndPoint();
        config.setProtocol(Protocol.HTTPS);
        return config;
    }

    private String objectUrl() {
        BosTargetBucket bucket = uploadParams.targetBucket;
        return "https://" + bucket.getEndPoint() + "/v1/" + bucket.getBucketName() + "/" + objectId;
    }

    @Override
    public void upload() {
        startOffset = SystemClock.elapsedRealtime();
        File file = new File(taskInfo.filePath);
        FiveMbFileSlicer slicer = new FiveMbFileSlicer();
        slicer.file = file;
        int count = Math.max(1, slicer.getSliceCount());
        BosClientConfig config = newConfig();
        try {
            if (count == 1) {
                BosRepository.INSTANCE.putObjectFromFile(business, uploadParams.targetBucket, objectId, config, file,
                        progress(0, 1));
                complete(objectUrl(), 1);
                return;
            }
            String uploadId = BosRepository.INSTANCE.initiateMultipartUpload(business, uploadParams.targetBucket, objectId, config).uploadId;
            List<PartETag> partETags = new ArrayList<>();
            for (FileSliceMarker marker : slicer.getSlices()) {
                FileSlice slice = slicer.getSliceByIndex(marker.getIndex());
                byte[] bytes = slice.getBytes();
                UploadPartResponse part = BosRepository.INSTANCE.uploadPart(business, uploadParams.targetBucket, objectId, config,
                        uploadId, new ByteArrayInputStream(bytes), bytes.length, marker.getIndex() + 1,
                        progress(partETags.size(), count));
                partETags.add(part.toUploadPart());
            }
            BosRepository.INSTANCE.completeMultipartUpload(business, uploadParams.targetBucket, objectId, config, uploadId, partETags);
            complete(objectUrl(), count);
        } catch (Exception e) {
            fail(1, e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    /** Progress of the whole file while part done+1 of total is being sent. */
    private ProgressCallback progress(int done, int total) {
        return (current, max) -> {
            if (listener != null && max > 0) {
                listener.onProgress(0, (done + (float) current / max) * 100f / total);
            }
        };
    }
}
