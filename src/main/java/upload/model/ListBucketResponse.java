/*
 * Response listing a bucket's contents as untyped objects under the contents JSON key, with
 * equality, hashing and toString based on that list.
 */
package upload.model;

import sdk.http.model.Response;

import java.util.ArrayList;
import java.util.List;

public final class ListBucketResponse extends Response {
   @com.google.gson.annotations.SerializedName("contents")
   private List<Object> contents;

   /**
    * Starting with an empty ArrayList means getContents is non-null on a fresh instance. Gson
    * builds the object through this no-argument constructor, so a body without a contents key
    * keeps the empty list.
    */
   public ListBucketResponse() {
      super(null, 1);
      List<Object> list = new ArrayList<>();
      this.contents = list;
   }

   public final List<Object> getContents() {
      return this.contents;
   }

   public final void setContents(List<Object> contents) {
      this.contents = contents;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ListBucketResponse) {
            ListBucketResponse that = (ListBucketResponse)other;
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.contents, that.contents)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Uses the list's element-wise hash, so an empty list gives 1 and a null one gives 0.
    */
   public int hashCode() {
      List<Object> value = this.contents;
      return value != null ? value.hashCode() : 0;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("ListBucketResponse(contents=");
      builder.append(this.contents);
      builder.append(")");
      return builder.toString();
   }
}
