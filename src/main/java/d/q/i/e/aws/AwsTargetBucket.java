/*
 * Value holder naming an endpoint and a bucket, with equality and hashing over both and a readable
 * string form. Both constructor arguments are checked for null.
 */
package d.q.i.e.aws;

import kotlin.jvm.internal.Intrinsics;
public final class AwsTargetBucket {
    public String bucketName;
    public String endPoint;

    public AwsTargetBucket(String endPoint, String bucketName) {
        // Checked in this order, so a null endpoint is reported even when the bucket name is also
        // null.
        Intrinsics.checkParameterIsNotNull(endPoint, "endPoint");
        Intrinsics.checkParameterIsNotNull(bucketName, "bucketName");
        this.endPoint = endPoint;
        this.bucketName = bucketName;
    }

    public final String getEndPoint() {
        return this.endPoint;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AwsTargetBucket) {
                AwsTargetBucket awsTargetBucket = (AwsTargetBucket) obj;
                // Both fields must match; areEqual handles null values assigned later through the
                // public fields.
                if (!Intrinsics.areEqual(this.endPoint, awsTargetBucket.endPoint) || !Intrinsics.areEqual(this.bucketName, awsTargetBucket.bucketName)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String end = this.endPoint;
        int hashCode = (end != null ? end.hashCode() : 0) * 31;
        String bucket = this.bucketName;
        // Endpoint hash times 31 plus bucket hash, with null counting as 0, which keeps equal
        // objects hashing alike.
        return hashCode + (bucket != null ? bucket.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder().append("AwsTargetBucket(endPoint=");
        builder.append(this.endPoint);
        builder.append(", bucketName=");
        return builder.append(this.bucketName).append(")").toString();
    }
}
