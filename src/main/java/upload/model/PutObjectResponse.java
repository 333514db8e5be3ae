/*
 * Response to a single-object upload, holding the returned eTag as a public field that also has a
 * getter and a setter.
 */
package upload.model;

import sdk.http.model.Response;

public final class PutObjectResponse extends Response {
   public String eTag;

   /**
    * The eTag starts as an empty string, so getETag gives "" instead of null until the value is
    * set or parsed.
    */
   public PutObjectResponse() {
      super(null, 1);
      this.eTag = "";
   }

   public final String getETag() {
      return this.eTag;
   }

   public final void setETag(String eTag) {
      this.eTag = eTag;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof PutObjectResponse) {
            PutObjectResponse that = (PutObjectResponse)other;
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.eTag, that.eTag)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Both "" and null hash to 0, although equals tells the two apart.
    */
   public int hashCode() {
      String value = this.eTag;
      return value != null ? value.hashCode() : 0;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PutObjectResponse(eTag=");
      builder.append(this.eTag);
      builder.append(")");
      return builder.toString();
   }
}
