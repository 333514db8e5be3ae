/*
 * Pairs a part number with the eTag returned for that part, under the JSON keys partNumber and
 * eTag. The no-argument form gives part 0 and an empty eTag.
 */
package upload.model;

public final class PartETag {
   @com.google.gson.annotations.SerializedName("eTag")
   private String eTag;
   @com.google.gson.annotations.SerializedName("partNumber")
   private int partNumber;

   public PartETag() {
      this(0, "");
   }

   public PartETag(int partNumber, String eTag) {
      this.partNumber = partNumber;
      this.eTag = eTag;
   }

   public final String getETag() {
      return this.eTag;
   }

   public final int getPartNumber() {
      return this.partNumber;
   }

   /**
    * Matches on the exact runtime class first, then on eTag (two nulls count as equal), then on
    * part number.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other == null) {
         return false;
      } else if (!kotlin.jvm.internal.Intrinsics.areEqual(PartETag.class, other.getClass())) {
         return false;
      } else {
         PartETag that = (PartETag)other;
         if (!kotlin.jvm.internal.Intrinsics.areEqual(this.eTag, that.eTag)) {
            return false;
         } else {
            return this.partNumber == that.partNumber;
         }
      }
   }

   /**
    * eTag must be non-null here, because it is dereferenced directly. For example, part 1 with
    * eTag "" gives (0 + 31)*31 + 1 = 962.
    */
   public int hashCode() {
      return (this.eTag.hashCode() + 31) * 31 + this.partNumber;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PartETag [partNumber=");
      builder.append(this.partNumber);
      builder.append(", eTag=");
      builder.append(this.eTag);
      builder.append("]");
      return builder.toString();
   }
}
