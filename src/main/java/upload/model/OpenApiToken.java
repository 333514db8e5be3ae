/*
 * Token with an access_token string and an expired_in number, which Gson reads into final fields.
 * The no-argument constructor gives an empty token and 0, and Gson's reflective parsing can still
 * overwrite these values.
 */
package upload.model;

public final class OpenApiToken {
   @com.google.gson.annotations.SerializedName("access_token")
   private final String accessToken;
   @com.google.gson.annotations.SerializedName("expired_in")
   private final long expireIn;

   public OpenApiToken() {
      this.accessToken = "";
      this.expireIn = 0L;
   }

   public final String getAccessToken() {
      return this.accessToken;
   }

   public final long getExpireIn() {
      return this.expireIn;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof OpenApiToken) {
            OpenApiToken that = (OpenApiToken)other;
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.accessToken, that.accessToken) && this.expireIn == that.expireIn) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Combines token hash * 31 with the folded long. For example, an empty token and expireIn 5
    * give 0*31 + 5 = 5.
    */
   public int hashCode() {
      String value = this.accessToken;
      int tokenHash;
      if (value != null) {
         tokenHash = value.hashCode();
      } else {
         tokenHash = 0;
      }

      long expire = this.expireIn;
      return tokenHash * 31 + (int)(expire ^ expire >>> 32);
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("OpenApiToken(accessToken=");
      builder.append(this.accessToken);
      builder.append(", expireIn=");
      builder.append(this.expireIn);
      builder.append(")");
      return builder.toString();
   }
}
