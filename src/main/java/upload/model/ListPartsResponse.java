/*
 * Response listing the parts already stored for a multipart upload, as PartSummary entries under
 * the parts JSON key.
 */
package upload.model;

import sdk.http.model.Response;

import java.util.ArrayList;
import java.util.List;

public final class ListPartsResponse extends Response {
   @com.google.gson.annotations.SerializedName("parts")
   private List<PartSummary> parts;

   /**
    * getParts returns an empty list instead of null until Gson or setParts replaces it.
    */
   public ListPartsResponse() {
      super(null, 1);
      List<PartSummary> list = new ArrayList<>();
      this.parts = list;
   }

   public final List<PartSummary> getParts() {
      return this.parts;
   }

   public final void setParts(List<PartSummary> parts) {
      this.parts = parts;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ListPartsResponse) {
            ListPartsResponse that = (ListPartsResponse)other;
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.parts, that.parts)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Hash and equals follow the list, which compares PartSummary entries by part number and eTag
    * in order. The same parts in a different order are not equal.
    */
   public int hashCode() {
      List<PartSummary> value = this.parts;
      return value != null ? value.hashCode() : 0;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("ListPartsResponse(parts=");
      builder.append(this.parts);
      builder.append(")");
      return builder.toString();
   }
}
