package d.q.i.e.aws;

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
import app.upload2.AwsRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import sdk.client.agent.UserAgentSettings;
import sdk.http.model.Credentials;
import upload.model.PartETag;
import upload.model.UploadPartResponse;

/**
 * Uploads a file to an S3-style store (virtual-host buckets, AWS Signature V4 with the STS key the
 * upload service issued).
 */
public final class AwsUploader extends MultipartUploader<UserAgentSettings> {
    public AwsUploadParams uploadParams;

    public AwsUploader(Context context) {
        super(context, "AwsUploader");
    }

    @Override
    protected UserAgentSettings newConfig() {
        UserAgentSettings config = new UserAgentSettings();
        AwsStsCredentials sts = uploadParams.awsCredentials;
        config.credentials = new Credentials(sts.accessKeyId, sts.secretAccessKey, sts.sessionToken);
        config.endpoint = uploadParams.targetBucket.getEndPoint();
        config.setProtocol(Protocol.HTTPS);
        return config;
    }

    @Override
    protected String objectUrl() {
        AwsTargetBucket bucket = uploadParams.targetBucket;
        return "https://" + bucket.bucketName + "." + bucket.getEndPoint() + "/" + objectId;
    }

    @Override
    protected void putFile(UserAgentSettings config, File file) {
        AwsRepository.INSTANCE.putObjectFromFile(business, uploadParams.targetBucket, objectId, config, file, new AwsProgressListener(this));
    }

    @Override
    protected String initiateMultipartUpload(UserAgentSettings config) {
        return AwsRepository.INSTANCE.initiateMultipartUpload(business, uploadParams.targetBucket, objectId, config).getUploadId();
    }

    @Override
    protected UploadPartResponse uploadPart(UserAgentSettings config, ByteArrayInputStream data, int length, int partNumber) {
        return AwsRepository.INSTANCE.uploadPart(business, uploadParams.targetBucket, objectId, config, uploadId,
                data, length, partNumber, new AwsPartProgressListener(partETags.size(), this, sliceCount, null, config));
    }

    @Override
    protected void completeMultipartUpload(UserAgentSettings config, List<PartETag> parts) {
        AwsRepository.INSTANCE.completeMultipartUpload(business, uploadParams.targetBucket, objectId, config, uploadId, parts);
    }

    @Override
    protected Runnable newSliceTask(FileSlice slice, FileSliceMarker marker, UserAgentSettings config,
            Function1<Exception, Unit> onError, CountDownLatch latch, AtomicReference<Exception> failure) {
        return new AwsUploadTask(slice, marker, this, config, onError, latch, failure);
    }
}
