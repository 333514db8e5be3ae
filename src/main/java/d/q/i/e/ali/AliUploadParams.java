/*
 * Pairs temporary credentials with a target bucket for an upload, with equality, hashing and a
 * string form over both. Either field may be null: the no-argument constructor leaves both unset,
 * and neither constructor checks its arguments.
 */
package d.q.i.e.ali;

import kotlin.jvm.internal.Intrinsics;
public final class AliUploadParams {
    public AliStsCredentials aliCredentials;
    public AliTargetBucket targetBucket;

    public AliUploadParams() {
        // Both stay null until assigned through the public fields, or the two-argument constructor
        // is used instead.
        this.aliCredentials = null;
        this.targetBucket = null;
    }

    public AliUploadParams(AliStsCredentials aliStsCredentials, AliTargetBucket aliTargetBucket) {
        // Stored without null checks, unlike the strings inside the types it holds.
        this.aliCredentials = aliStsCredentials;
        this.targetBucket = aliTargetBucket;
    }

    public final AliTargetBucket getTargetBucket() {
        return this.targetBucket;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AliUploadParams) {
                AliUploadParams aliUploadParams = (AliUploadParams) obj;
                // areEqual treats two null fields as equal, so two empty instances compare equal.
                if (!Intrinsics.areEqual(this.aliCredentials, aliUploadParams.aliCredentials) || !Intrinsics.areEqual(this.targetBucket, aliUploadParams.targetBucket)) {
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
        AliStsCredentials aliStsCredentials = this.aliCredentials;
        int hashCode = (aliStsCredentials != null ? aliStsCredentials.hashCode() : 0) * 31;
        AliTargetBucket aliTargetBucket = this.targetBucket;
        // Null fields count as 0, so an instance with both fields null hashes to 0.
        return hashCode + (aliTargetBucket != null ? aliTargetBucket.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder().append("AliUploadParams(aliCredentials=");
        builder.append(this.aliCredentials);
        builder.append(", targetBucket=");
        builder.append(this.targetBucket);
        builder.append(")");
        return builder.toString();
    }
}
