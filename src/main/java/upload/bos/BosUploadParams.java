package upload.bos;

import sdk.http.model.Credentials;

/**
 * The temporary key and the bucket the upload service issued for one BOS-style upload.
 */
public final class BosUploadParams {
    public final Credentials credentials;
    public final BosTargetBucket targetBucket;

    public BosUploadParams(Credentials credentials, BosTargetBucket targetBucket) {
        this.credentials = credentials;
        this.targetBucket = targetBucket;
    }
}
