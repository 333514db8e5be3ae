/*
 * Response body for finishing a multipart upload, carrying a bucket name (JSON key bucket) and a
 * location, with equality, hashing and toString over both fields. bucketName can be replaced
 * through its setter after parsing. location is a public field that callers may also write
 * directly.
 */
package upload.model;

import sdk.http.model.Response;

public final class CompleteMultipartUploadResponse extends Response {
   @com.google.gson.annotations.SerializedName("bucket")
   private String bucketName;
   public String location;

   public CompleteMultipartUploadResponse() {
      super(null, 1);
   }

   public final String getBucketName() {
      return this.bucketName;
   }

   public final String getLocation() {
      return this.location;
   }

   public final void setBucketName(String bucketName) {
      this.bucketName = bucketName;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof CompleteMultipartUploadResponse) {
            CompleteMultipartUploadResponse that = (CompleteMultipartUploadResponse)other;
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.bucketName, that.bucketName) && kotlin.jvm.internal.Intrinsics.areEqual(this.location, that.location)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Combines the two as bucket hash * 31 + location hash, with null counting as 0. For example, a
    * null bucket and location "a" give 0*31 + 97 = 97.
    */
   public int hashCode() {
      String value = this.bucketName;
      int locationHash = 0;
      int bucketHash = value != null ? value.hashCode() : 0;
      value = this.location;
      if (value != null) {
         locationHash = value.hashCode();
      }

      return bucketHash * 31 + locationHash;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("CompleteMultipartUploadResponse(bucketName=");
      builder.append(this.bucketName);
      builder.append(", location=");
      builder.append(this.location);
      builder.append(")");
      return builder.toString();
   }
}
