/*
 * Result of finishing an upload, parsed by Gson from file_id, yunpan_path, cover_file_id and
 * cover_yunpan_path into four read-only string properties. Equality and hashing cover all four
 * values. Two results match only when both file identifiers and both paths agree, with a null
 * matching a null.
 */
package upload.model;

public final class HybridCloudFinishResponse {
   @com.google.gson.annotations.SerializedName("cover_file_id")
   private String coverFileId;
   @com.google.gson.annotations.SerializedName("cover_yunpan_path")
   private String coverYunpanPath;
   @com.google.gson.annotations.SerializedName("file_id")
   private String fileId;
   @com.google.gson.annotations.SerializedName("yunpan_path")
   private String yunpanPath;

   public final String getCoverFileId() {
      return this.coverFileId;
   }

   public final String getCoverYunpanPath() {
      return this.coverYunpanPath;
   }

   public final String getFileId() {
      return this.fileId;
   }

   public final String getYunpanPath() {
      return this.yunpanPath;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof HybridCloudFinishResponse) {
            HybridCloudFinishResponse that = (HybridCloudFinishResponse)other;
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.fileId, that.fileId) && kotlin.jvm.internal.Intrinsics.areEqual(this.yunpanPath, that.yunpanPath) && kotlin.jvm.internal.Intrinsics.areEqual(this.coverFileId, that.coverFileId) && kotlin.jvm.internal.Intrinsics.areEqual(this.coverYunpanPath, that.coverYunpanPath)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Hashes in the order fileId, yunpanPath, coverFileId, coverYunpanPath, multiplying the running
    * total by 31 before each addition and counting nulls as 0. All four null give 0. Only
    * coverFileId = "a" gives ((0*31 + 0)*31 + 97)*31 = 3007.
    */
   public int hashCode() {
      String value = this.fileId;
      int coverPathHash = 0;
      int fileIdHash = value != null ? value.hashCode() : 0;
      value = this.yunpanPath;
      int pathHash = value != null ? value.hashCode() : 0;
      value = this.coverFileId;
      int coverIdHash = value != null ? value.hashCode() : 0;
      value = this.coverYunpanPath;
      if (value != null) {
         coverPathHash = value.hashCode();
      }

      return ((fileIdHash * 31 + pathHash) * 31 + coverIdHash) * 31 + coverPathHash;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("HybridCloudFinishResponse(fileId=");
      builder.append(this.fileId);
      builder.append(", yunpanPath=");
      builder.append(this.yunpanPath);
      builder.append(", coverFileId=");
      builder.append(this.coverFileId);
      builder.append(", coverYunpanPath=");
      builder.append(this.coverYunpanPath);
      builder.append(")");
      return builder.toString();
   }
}
