package upload.bos;

/**
 * The BOS-style bucket an upload goes to: its endpoint host and bucket name (path-style, so the
 * bucket is the first path segment, /v1/{bucket}/{key}).
 */
public final class BosTargetBucket {
    public final String endPoint;
    public final String bucketName;

    public BosTargetBucket(String endPoint, String bucketName) {
        this.endPoint = endPoint;
        this.bucketName = bucketName;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getBucketName() {
        return bucketName;
    }
}
