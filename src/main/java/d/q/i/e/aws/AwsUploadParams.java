/*
 * Pairs temporary credentials with a target bucket for an upload, with equality, hashing and a
 * string form over both. Either field may be null: the no-argument constructor leaves both unset,
 * and neither constructor checks its arguments.
 */
package d.q.i.e.aws;

import kotlin.jvm.internal.Intrinsics;
public final class AwsUploadParams {
    public AwsStsCredentials awsCredentials;
    public AwsTargetBucket targetBucket;

    public AwsUploadParams() {
        // Both stay null until assigned through the public fields, or the two-argument constructor
        // is used instead.
        this.awsCredentials = null;
        this.targetBucket = null;
    }

    public AwsUploadParams(AwsStsCredentials awsStsCredentials, AwsTargetBucket awsTargetBucket) {
        // Stored without null checks, unlike the strings inside the types it holds.
        this.awsCredentials = awsStsCredentials;
        this.targetBucket = awsTargetBucket;
    }

    public final AwsTargetBucket getTargetBucket() {
        return this.targetBucket;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AwsUploadParams) {
                AwsUploadParams awsUploadParams = (AwsUploadParams) obj;
                // areEqual treats two null fields as equal, so two empty instances compare equal.
                if (!Intrinsics.areEqual(this.awsCredentials, awsUploadParams.awsCredentials) || !Intrinsics.areEqual(this.targetBucket, awsUploadParams.targetBucket)) {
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
        AwsStsCredentials awsStsCredentials = this.awsCredentials;
        int hashCode = (awsStsCredentials != null ? awsStsCredentials.hashCode() : 0) * 31;
        AwsTargetBucket awsTargetBucket = this.targetBucket;
        // Null fields count as 0, so an instance with both fields null hashes to 0.
        return hashCode + (awsTargetBucket != null ? awsTargetBucket.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder().append("AwsUploadParams(awsCredentials=");
        builder.append(this.awsCredentials);
        builder.append(", targetBucket=");
        builder.append(this.targetBucket);
        builder.append(")");
        return builder.toString();
    }
}
