/*
 * Error details for a failed storage call: a code, a message and a request id, all public and
 * writable. The no-argument constructor fills them with empty strings instead of null, so toString
 * and equals see "" until something assigns the fields.
 */
package upload.model;

public final class OssFailure {
   public String code;
   public String message;
   public String requestId;

   public OssFailure() {
      this("", "", "");
   }

   public OssFailure(String code, String message, String requestId) {
      this.code = code;
      this.message = message;
      this.requestId = requestId;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof OssFailure) {
            OssFailure that = (OssFailure)other;
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.code, that.code) && kotlin.jvm.internal.Intrinsics.areEqual(this.message, that.message) && kotlin.jvm.internal.Intrinsics.areEqual(this.requestId, that.requestId)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * One variable holds the code hash and then the message hash in turn. The result is (code*31 +
    * message)*31 + requestId, with nulls counting as 0. Three empty strings give 0, the same as
    * three nulls, although equals tells those two cases apart.
    */
   public int hashCode() {
      String value = this.code;
      int requestIdHash = 0;
      int fieldHash;
      if (value != null) {
         fieldHash = value.hashCode();
      } else {
         fieldHash = 0;
      }

      int result = fieldHash * 31;
      value = this.message;
      if (value != null) {
         fieldHash = value.hashCode();
      } else {
         fieldHash = 0;
      }

      result = (result + fieldHash) * 31;
      value = this.requestId;
      if (value != null) {
         requestIdHash = value.hashCode();
      }

      return result + requestIdHash;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("OssFailure(code=");
      builder.append(this.code);
      builder.append(", message=");
      builder.append(this.message);
      builder.append(", requestId=");
      builder.append(this.requestId);
      builder.append(")");
      return builder.toString();
   }
}
