/*
 * Holds the single access token that Gson reads from the access_token JSON key, with value-based
 * equality, hashing and a readable toString over that one field.
 */
package upload.model;

public final class CalvilinCredential {
   @com.google.gson.annotations.SerializedName("access_token")
   private String accessToken;

   public final String getAccessToken() {
      return this.accessToken;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof CalvilinCredential) {
            CalvilinCredential that = (CalvilinCredential)other;
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.accessToken, that.accessToken)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * A null token hashes to 0, so it matches any other credential with a null token, just as
    * equals does.
    */
   public int hashCode() {
      String value = this.accessToken;
      return value != null ? value.hashCode() : 0;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("CalvilinCredential(accessToken=");
      builder.append(this.accessToken);
      builder.append(")");
      return builder.toString();
   }
}
