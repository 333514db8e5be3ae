/*
 * Payload listing the parts of an upload (part_info), their total count (total_part_num) and a
 * cover object suffix, each under its Gson key. The constructor with a defaultsMask chooses which
 * arguments are replaced by defaults. The no-argument form uses it to start with zero parts and an
 * empty list. The count and suffix are then filled through setters, and the list is reached
 * through getPartInfo.
 */
package upload.model;

import java.util.ArrayList;
import java.util.List;

public final class HybridCloudFinishInfo {
   @com.google.gson.annotations.SerializedName("cover_object_name_suffix")
   private String coverObjectNameSuffix;
   @com.google.gson.annotations.SerializedName("part_info")
   private List<PartInfo> partInfo;
   @com.google.gson.annotations.SerializedName("total_part_num")
   private int totalPartNum;

   public final List<PartInfo> getPartInfo() {
      return this.partInfo;
   }

   public final void setCoverObjectNameSuffix(String coverObjectNameSuffix) {
      this.coverObjectNameSuffix = coverObjectNameSuffix;
   }

   public final void setTotalPartNum(int totalPartNum) {
      this.totalPartNum = totalPartNum;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof HybridCloudFinishInfo) {
            HybridCloudFinishInfo that = (HybridCloudFinishInfo)other;
            if (this.totalPartNum == that.totalPartNum && kotlin.jvm.internal.Intrinsics.areEqual(this.partInfo, that.partInfo) && kotlin.jvm.internal.Intrinsics.areEqual(this.coverObjectNameSuffix, that.coverObjectNameSuffix)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Folds the fields in the order count, parts, suffix, multiplying by 31 at each step. With a
    * count of 2, an empty list (hash 1) and a null suffix, the result is (2*31 + 1)*31 + 0 = 1953.
    * List hashing runs over every PartInfo element.
    */
   public int hashCode() {
      int result = this.totalPartNum * 31;
      List<PartInfo> parts = this.partInfo;
      int suffixHash = 0;
      int partsHash;
      if (parts != null) {
         partsHash = parts.hashCode();
      } else {
         partsHash = 0;
      }

      partsHash = (result + partsHash) * 31;
      String suffix = this.coverObjectNameSuffix;
      if (suffix != null) {
         suffixHash = suffix.hashCode();
      }

      return partsHash + suffixHash;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("HybridCloudFinishInfo(totalPartNum=");
      builder.append(this.totalPartNum);
      builder.append(", partInfo=");
      builder.append(this.partInfo);
      builder.append(", coverObjectNameSuffix=");
      builder.append(this.coverObjectNameSuffix);
      builder.append(")");
      return builder.toString();
   }

   // Bit 1 of defaultsMask resets the part count, bit 2 supplies an empty part list; the cover suffix starts out null.
   public HybridCloudFinishInfo(int totalPartNum, List partInfo, String coverObjectNameSuffix, int defaultsMask) {
      if ((defaultsMask & 1) != 0) {
         totalPartNum = 0;
      }

      List<PartInfo> parts;
      if ((defaultsMask & 2) != 0) {
         parts = new ArrayList<>();
      } else {
         parts = partInfo;
      }

      this.totalPartNum = totalPartNum;
      // When bit 2 is clear, the caller's list is stored as given, so later changes the caller
      // makes to it show through getPartInfo.
      this.partInfo = parts;
      this.coverObjectNameSuffix = null;
   }

   public HybridCloudFinishInfo() {
      // Mask 7 has bits 1 and 2 set, so the instance starts with a count of 0 and its own new
      // ArrayList instead of null.
      this(0, null, null, 7);
   }
}
