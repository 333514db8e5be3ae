/*
 * Summary of a stored part, with a public part number and an eTag under the JSON key eTag.
 * ListPartsResponse holds its parts as entries of this type.
 */
package upload.model;

public final class PartSummary {
   @com.google.gson.annotations.SerializedName("eTag")
   private String eTag;
   public int partNumber;

   public final String getETag() {
      return this.eTag;
   }

   public final int getPartNumber() {
      return this.partNumber;
   }

   public final void setETag(String eTag) {
      this.eTag = eTag;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof PartSummary) {
            PartSummary that = (PartSummary)other;
            if (this.partNumber == that.partNumber && kotlin.jvm.internal.Intrinsics.areEqual(this.eTag, that.eTag)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * The result is partNumber*31 plus the eTag hash. Part 2 with eTag "" gives 62, and a null eTag
    * also counts as 0.
    */
   public int hashCode() {
      int result = this.partNumber * 31;
      String value = this.eTag;
      return result + (value != null ? value.hashCode() : 0);
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PartSummary(partNumber=");
      builder.append(this.partNumber);
      builder.append(", eTag=");
      builder.append(this.eTag);
      builder.append(")");
      return builder.toString();
   }

   // Bit 1 of defaultsMask resets the part number, bit 2 gives an empty eTag.
   public PartSummary(int partNumber, String eTag, int defaultsMask) {
      if ((defaultsMask & 1) != 0) {
         partNumber = 0;
      }

      String tag;
      if ((defaultsMask & 2) != 0) {
         tag = "";
      } else {
         tag = eTag;
      }

      this.partNumber = partNumber;
      this.eTag = tag;
   }

   public PartSummary() {
      // Mask 3 sets both bits, so the null argument is replaced. A fresh instance therefore has
      // part number 0 and eTag "".
      this(0, null, 3);
   }
}
