/*
 * Everything needed to upload one object to a storage service, as parsed by Gson: endpoint,
 * bucket, object id, file id, a nested OssCredential and a list of PartInfo entries. There are
 * getters only, so a parsed instance cannot be changed through this class. equals and hashCode
 * cover all six values, comparing the credential and the part list through their own equals and
 * hashCode.
 */
package upload.model;

import java.util.List;

public final class OssUploadParams {
   @com.google.gson.annotations.SerializedName("bucket")
   private String bucket;
   @com.google.gson.annotations.SerializedName("credential")
   private OssCredential credential;
   @com.google.gson.annotations.SerializedName("endpoint")
   private String endpoint;
   @com.google.gson.annotations.SerializedName("file_id")
   private String fileId;
   @com.google.gson.annotations.SerializedName("object_id")
   private String objectId;
   @com.google.gson.annotations.SerializedName("part_info_list")
   private List<PartInfo> partInfoList;

   public final String getBucket() {
      return this.bucket;
   }

   public final OssCredential getCredential() {
      return this.credential;
   }

   public final String getEndpoint() {
      return this.endpoint;
   }

   public final String getFileId() {
      return this.fileId;
   }

   public final String getObjectId() {
      return this.objectId;
   }

   /**
    * Two instances are equal only when all six fields match, including every credential value and
    * the same PartInfo entries in the same order.
    */
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof OssUploadParams) {
            OssUploadParams that = (OssUploadParams)other;
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.endpoint, that.endpoint) && kotlin.jvm.internal.Intrinsics.areEqual(this.bucket, that.bucket) && kotlin.jvm.internal.Intrinsics.areEqual(this.objectId, that.objectId) && kotlin.jvm.internal.Intrinsics.areEqual(this.fileId, that.fileId) && kotlin.jvm.internal.Intrinsics.areEqual(this.credential, that.credential) && kotlin.jvm.internal.Intrinsics.areEqual(this.partInfoList, that.partInfoList)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final List<PartInfo> getPartInfoList() {
      return this.partInfoList;
   }

   /**
    * Builds the hash in the field order endpoint, bucket, objectId, fileId, credential,
    * partInfoList, multiplying the running total by 31 between steps. fieldHash is reused for each
    * nullable value. With only bucket = "a" set, the result is 97 * 31^4 = 89,581,537.
    */
   public int hashCode() {
      String value = this.endpoint;
      int partsHash = 0;
      int fieldHash;
      if (value != null) {
         fieldHash = value.hashCode();
      } else {
         fieldHash = 0;
      }

      int result = fieldHash * 31;
      value = this.bucket;
      if (value != null) {
         fieldHash = value.hashCode();
      } else {
         fieldHash = 0;
      }

      result = (result + fieldHash) * 31;
      value = this.objectId;
      if (value != null) {
         fieldHash = value.hashCode();
      } else {
         fieldHash = 0;
      }

      result = (result + fieldHash) * 31;
      value = this.fileId;
      if (value != null) {
         fieldHash = value.hashCode();
      } else {
         fieldHash = 0;
      }

      result = (result + fieldHash) * 31;
      OssCredential credentialValue = this.credential;
      if (credentialValue != null) {
         fieldHash = credentialValue.hashCode();
      } else {
         fieldHash = 0;
      }

      result = (result + fieldHash) * 31;
      List<PartInfo> parts = this.partInfoList;
      if (parts != null) {
         partsHash = parts.hashCode();
      }

      return result + partsHash;
   }

   /**
    * The string embeds OssCredential.toString, so it includes the nested secret key and session
    * token.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("OssUploadParams(endpoint=");
      builder.append(this.endpoint);
      builder.append(", bucket=");
      builder.append(this.bucket);
      builder.append(", objectId=");
      builder.append(this.objectId);
      builder.append(", fileId=");
      builder.append(this.fileId);
      builder.append(", credential=");
      builder.append(this.credential);
      builder.append(", partInfoList=");
      builder.append(this.partInfoList);
      builder.append(")");
      return builder.toString();
   }
}
