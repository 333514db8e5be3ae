/*
 * Carries the fallback and token strings that Gson reads from JSON, with getters, printing and
 * value equality over both.
 */
package upload.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;
public final class SecureVerificationInfo {
    @SerializedName("fallback")
    private String fallback;

    @SerializedName("token")
    private String token;

    public final String getFallback() {
        return this.fallback;
    }

    public final String getToken() {
        return this.token;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SecureVerificationInfo(fallback=");
        sb.append(this.fallback);
        sb.append(", token=");
        sb.append(this.token);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        String fallback = this.fallback;
        // A null field counts as 0, so two nulls hash to 0, and a null fallback with token "a"
        // gives the hash of "a".
        int hashCode = (fallback != null ? fallback.hashCode() : 0) * 31;
        String token = this.token;
        return hashCode + (token != null ? token.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SecureVerificationInfo)) {
            return false;
        }
        SecureVerificationInfo secureVerificationInfo = (SecureVerificationInfo) obj;
        // Intrinsics.areEqual treats two nulls as equal, so two instances filled from an empty
        // JSON object are equal.
        return Intrinsics.areEqual(this.fallback, secureVerificationInfo.fallback) && Intrinsics.areEqual(this.token, secureVerificationInfo.token);
    }
}
