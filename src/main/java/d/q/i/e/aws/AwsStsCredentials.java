/*
 * Value holder for a temporary access key, secret, session token and expiry time, with
 * field-by-field equality, a matching hash and a readable string form. The three strings are
 * required at construction, but the fields stay public and can be changed afterwards.
 */
package d.q.i.e.aws;

import kotlin.jvm.internal.Intrinsics;
public final class AwsStsCredentials {
    public String accessKeyId;
    public String secretAccessKey;
    public String sessionToken;
    public long expireTime;

    public AwsStsCredentials(String accessKeyId, String secretAccessKey, String sessionToken, long expireTime) {
        // The checks run before any field is assigned, so a null argument throws before the object
        // holds any value.
        Intrinsics.checkParameterIsNotNull(accessKeyId, "accessKeyId");
        Intrinsics.checkParameterIsNotNull(secretAccessKey, "secretAccessKey");
        Intrinsics.checkParameterIsNotNull(sessionToken, "sessionToken");
        this.accessKeyId = accessKeyId;
        this.secretAccessKey = secretAccessKey;
        this.sessionToken = sessionToken;
        this.expireTime = expireTime;
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance is equal at once; otherwise the other object must be of this class and
        // match all four fields, with areEqual tolerating null strings assigned later through the
        // public fields.
        if (this != obj) {
            if (obj instanceof AwsStsCredentials) {
                AwsStsCredentials awsStsCredentials = (AwsStsCredentials) obj;
                if (!Intrinsics.areEqual(this.accessKeyId, awsStsCredentials.accessKeyId) || !Intrinsics.areEqual(this.secretAccessKey, awsStsCredentials.secretAccessKey) || !Intrinsics.areEqual(this.sessionToken, awsStsCredentials.sessionToken) || this.expireTime != awsStsCredentials.expireTime) {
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
        String keyId = this.accessKeyId;
        int hashCode = (keyId != null ? keyId.hashCode() : 0) * 31;
        String secret = this.secretAccessKey;
        int hashCode2 = (hashCode + (secret != null ? secret.hashCode() : 0)) * 31;
        String token = this.sessionToken;
        int hashCode3 = token != null ? token.hashCode() : 0;
        long expiry = this.expireTime;
        // The long expiry is folded to an int by XOR of its high and low 32 bits; for example
        // 0x100000002 folds to 1 ^ 2 = 3.
        return ((hashCode2 + hashCode3) * 31) + ((int) (expiry ^ (expiry >>> 32)));
    }

    @Override
    public String toString() {
        // The label uses uppercase STS, so output reads "AwsSTSCredentials(accessKeyId=..., ...,
        // expireTime=...)".
        StringBuilder builder = new StringBuilder().append("AwsSTSCredentials(accessKeyId=");
        builder.append(this.accessKeyId);
        builder.append(", secretAccessKey=");
        builder.append(this.secretAccessKey);
        builder.append(", sessionToken=");
        builder.append(this.sessionToken);
        builder.append(", expireTime=");
        return builder.append(this.expireTime).append(")").toString();
    }
}
