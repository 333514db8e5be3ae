/*
 * Response for starting a multipart upload. It carries only uploadId, a public field that Gson
 * fills under its own name and that the getter returns.
 */
package upload.model;

import sdk.http.model.Response;

public final class InitiateMultipartUploadResponse extends Response {
   public String uploadId;

   public InitiateMultipartUploadResponse() {
      super(null, 1);
   }

   public final String getUploadId() {
      return this.uploadId;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof InitiateMultipartUploadResponse) {
            InitiateMultipartUploadResponse that = (InitiateMultipartUploadResponse)other;
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.uploadId, that.uploadId)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * The hash is the uploadId's own hash, or 0 when it is null. This matches equals, which
    * compares only that field.
    */
   public int hashCode() {
      String value = this.uploadId;
      return value != null ? value.hashCode() : 0;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("InitiateMultipartUploadResponse(uploadId=");
      builder.append(this.uploadId);
      builder.append(")");
      return builder.toString();
   }
}
