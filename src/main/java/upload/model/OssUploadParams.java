package upload.model;

import java.util.List;

/**
 * Storage upload parameters: endpoint, bucket, object and file ids, credential and the part list.
 */
public final class OssUploadParams {
   @d.l.c.v.b("bucket")
   private String bucket;
   @d.l.c.v.b("credential")
   private OssCredential credential;
   @d.l.c.v.b("endpoint")
   private String endpoint;
   @d.l.c.v.b("file_id")
   private String fileId;
   @d.l.c.v.b("object_id")
   private String objectId;
   @d.l.c.v.b("part_info_list")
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

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof OssUploadParams) {
            OssUploadParams that = (OssUploadParams)other;
            // Compares all six fields, including the nested credential by value and the part list
            // element-wise.
            if (r0.s.c.i.a(this.endpoint, that.endpoint) && r0.s.c.i.a(this.bucket, that.bucket) && r0.s.c.i.a(this.objectId, that.objectId) && r0.s.c.i.a(this.fileId, that.fileId) && r0.s.c.i.a(this.credential, that.credential) && r0.s.c.i.a(this.partInfoList, that.partInfoList)) {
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
    * Same field order as equals: endpoint, bucket, objectId, fileId, credential, partInfoList;
    * each null contributes 0.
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
    * Includes the credential's toString, which in turn prints the secret fields.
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
