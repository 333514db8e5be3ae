/*
 * Describes one part of a file split for upload: its number, an object-name suffix, a byte-range
 * string and that range's MD5, each under its Gson key. Only rangeMd5 can change after
 * construction, through its setter, so the MD5 can be filled in after the part is built.
 */
package upload.model;

public final class PartInfo {
   @com.google.gson.annotations.SerializedName("range_md5")
   private String rangeMd5;
   @com.google.gson.annotations.SerializedName("object_name_suffix")
   private String objectNameSuffix;
   @com.google.gson.annotations.SerializedName("part_number")
   private int partNumber;
   @com.google.gson.annotations.SerializedName("range")
   private String range;

   public PartInfo(int partNumber, String objectNameSuffix, String range, String rangeMd5) {
      this.partNumber = partNumber;
      this.objectNameSuffix = objectNameSuffix;
      this.range = range;
      this.rangeMd5 = rangeMd5;
   }

   public final int getPartNumber() {
      return this.partNumber;
   }

   public final String getRange() {
      return this.range;
   }

   public final void setRangeMd5(String rangeMd5) {
      this.rangeMd5 = rangeMd5;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof PartInfo) {
            PartInfo that = (PartInfo)other;
            if (this.partNumber == that.partNumber && kotlin.jvm.internal.Intrinsics.areEqual(this.objectNameSuffix, that.objectNameSuffix) && kotlin.jvm.internal.Intrinsics.areEqual(this.range, that.range) && kotlin.jvm.internal.Intrinsics.areEqual(this.rangeMd5, that.rangeMd5)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Folds number, suffix, range and MD5 in that order, multiplying by 31 between steps and
    * counting nulls as 0. Part 1 with every string null gives 1*31*31*31 = 29791. Because rangeMd5
    * is part of the hash, calling setRangeMd5 on a part already held in a hash set or used as a
    * map key leaves that part filed under its old hash.
    */
   public int hashCode() {
      int result = this.partNumber * 31;
      String suffix = this.objectNameSuffix;
      result = (result + (suffix != null ? suffix.hashCode() : 0)) * 31;
      String rangeValue = this.range;
      result = (result + (rangeValue != null ? rangeValue.hashCode() : 0)) * 31;
      String md5 = this.rangeMd5;
      return result + (md5 != null ? md5.hashCode() : 0);
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PartInfo(partNumber=");
      builder.append(this.partNumber);
      builder.append(", objectNameSuffix=");
      builder.append(this.objectNameSuffix);
      builder.append(", range=");
      builder.append(this.range);
      builder.append(", rangeMd5=");
      builder.append(this.rangeMd5);
      builder.append(")");
      return builder.toString();
   }
}
