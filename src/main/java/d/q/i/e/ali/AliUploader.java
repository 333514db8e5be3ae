package d.q.i.e.ali;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import app.file.slice.FileSlice;
import app.file.slice.FileSliceMarker;
import app.lib.sdk.http.request.Protocol;
import app.upload.base.MultipartUploader;
import app.upload2.OssRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import oss.header.UserAgentHeader;
import sdk.http.model.Credentials;
import upload.model.PartETag;
import upload.model.UploadPartResponse;

/**
 * Uploads a file to an OSS-style store (virtual-host buckets, signed with the STS key the upload
 * service issued).
 */
public final class AliUploader extends MultipartUploader<UserAgentHeader> {
    public AliUploadParams uploadParams;

    public AliUploader(Context context) {
        super(context, "AliUploader");
    }

    @Override
    protected UserAgentHeader newConfig() {
        UserAgentHeader config = new UserAgentHeader();
        AliStsCredentials sts = uploadParams.aliCredentials;
        config.credentials = new Credentials(sts.accessKeyId, sts.secretAccessKey, sts.sessionToken);
        config.endpoint = uploadParams.targetBucket.getEndPoint();
        config.setProtocol(Protocol.HTTPS);
        return config;
    }

    @Override
    protected String objectUrl() {
        AliTargetBucket bucket = uploadParams.targetBucket;
        return "https://" + bucket.bucketName + "." + bucket.getEndPoint() + "/" + objectId;
    }

    @Override
    protected void putFile(UserAgentHeader config, File file) {
        OssRepository.INSTANCE.putFile(business, uploadParams.targetBucket, objectId, config, file, new AliProgressListener(this));
    }

    @Override
    protected String initiateMultipartUpload(UserAgentHeader config) {
        return OssRepository.INSTANCE.initiateMultipartUpload(business, uploadParams.targetBucket, objectId, config).getUploadId();
    }

    @Override
    protected UploadPartResponse uploadPart(UserAgentHeader config, ByteArrayInputStream data, int length, int partNumber) {
        return OssRepository.INSTANCE.uploadPart(business, uploadParams.targetBucket, objectId, config, uploadId,
                data, length, partNumber, new AliPartProgressListener(partETags.size(), this, sliceCount, null, config));
    }

    @Override
    protected void completeMultipartUpload(UserAgentHeader config, List<PartETag> parts) {
        OssRepository.INSTANCE.completeMultipartUpload(business, uploadParams.targetBucket, objectId, config, uploadId, parts);
    }

    @Override
    protected Runnable newSliceTask(FileSlice slice, FileSliceMarker marker, UserAgentHeader config,
            Function1<Exception, Unit> onError, CountDownLatch latch, AtomicReference<Exception> failure) {
        return new AliUploadTask(slice, marker, this, config, onError, latch, failure);
    }
}
