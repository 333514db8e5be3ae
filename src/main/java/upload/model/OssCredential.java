/*
 * Temporary storage credentials parsed by Gson: an access key id, a secret key, a session token
 * and an expiry time, exposed only through getters. equals, hashCode and toString each cover all
 * four values. The toString output therefore contains the secret key and session token in full
 * wherever it is printed.
 */
package upload.model;

public final class OssCredential {
   @com.google.gson.annotations.SerializedName("access_key_id")
   private String accessKeyId;
   @com.google.gson.annotations.SerializedName("expire_time")
   private long expireTime;
   @com.google.gson.annotations.SerializedName("secret_access_key")
   private String secretAccessKey;
   @com.google.gson.annotations.SerializedName("session_token")
   private String sessionToken;

   public final String getAccessKeyId() {
      return this.accessKeyId;
   }

   public final long getExpireTime() {
      return this.expireTime;
   }

   public final String getSecretAccessKey() {
      return this.secretAccessKey;
   }

   public final String getSessionToken() {
      return this.sessionToken;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof OssCredential) {
            OssCredential that = (OssCredential)other;
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.accessKeyId, that.accessKeyId) && this.expireTime == that.expireTime && kotlin.jvm.internal.Intrinsics.areEqual(this.secretAccessKey, that.secretAccessKey) && kotlin.jvm.internal.Intrinsics.areEqual(this.sessionToken, that.sessionToken)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Order is accessKeyId, expireTime, secretAccessKey, sessionToken, multiplying by 31 at each
    * step, with the long expiry first folded as high XOR low halves. With only expireTime = 1 and
    * every string null, the result is (0*31 + 1)*31 = 31, then (31 + 0)*31 + 0 = 961.
    */
   public int hashCode() {
      String value = this.accessKeyId;
      int tokenHash = 0;
      int result = value != null ? value.hashCode() : 0;
      long expire = this.expireTime;
      result = (result * 31 + (int)(expire ^ expire >>> 32)) * 31;
      value = this.secretAccessKey;
      int secretHash;
      if (value != null) {
         secretHash = value.hashCode();
      } else {
         secretHash = 0;
      }

      value = this.sessionToken;
      if (value != null) {
         tokenHash = value.hashCode();
      }

      return (result + secretHash) * 31 + tokenHash;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("OssCredential(accessKeyId=");
      builder.append(this.accessKeyId);
      builder.append(", expireTime=");
      builder.append(this.expireTime);
      builder.append(", secretAccessKey=");
      builder.append(this.secretAccessKey);
      builder.append(", sessionToken=");
      builder.append(this.sessionToken);
      builder.append(")");
      return builder.toString();
   }
}
