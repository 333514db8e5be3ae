/*
 * Models one row of the publish_progress table, with one field per column in the same order. The
 * constructor throws on a null fileKey, uploadType, md5 or endpoint. uploadId and progress may be
 * null. equals and hashCode cover all eight fields. progressIndex is the one field with a setter,
 * but every field is public and can be reassigned directly.
 */
package app.upload.progress;

import kotlin.jvm.internal.Intrinsics;

/**
 * 上传进度记录，保存了index以及对应的上传结果。
 */
public final class PublishProgress {
  public String fileKey;
  public String uploadType;
  public String uploadId;
  public String md5;
  public int progressIndex;
  public String progress;
  /**
   * Stored as a Java long and declared as LONG in the table definition.
   */
  public long keyCreateTime;
  public String endpoint;

  public PublishProgress(String fileKey, String
      uploadType, String uploadId, String md5, int progressIndex,
      String progress, long keyCreateTime, String endpoint) {
    super();
    Intrinsics.checkParameterIsNotNull(fileKey, "fileKey");
    this.fileKey = fileKey;
    Intrinsics.checkParameterIsNotNull(uploadType, "uploadType");
    this.uploadType = uploadType;
    this.uploadId = uploadId;
    Intrinsics.checkParameterIsNotNull(md5, "md5");
    this.md5 = md5;
    this.progressIndex = progressIndex;
    this.progress = progress;
    this.keyCreateTime = keyCreateTime;
    Intrinsics.checkParameterIsNotNull(endpoint, "endpoint");
    this.endpoint = endpoint;
  }

  public final String getFileKey() {
    return this.fileKey;
  }

  public final long getKeyCreateTime() {
    return this.keyCreateTime;
  }

  public final String getEndpoint() {
    return this.endpoint;
  }

  public final int getProgressIndex() {
    return this.progressIndex;
  }

  public final void setProgressIndex(int progressIndex) {
    this.progressIndex = progressIndex;
  }

  @Override
  public boolean equals(Object other) {
    if(this != other) {
      if(other instanceof PublishProgress) {
        PublishProgress that = (PublishProgress)other;
        // The primitives progressIndex and keyCreateTime are compared with ==, and each String is
        // compared with Intrinsics.areEqual, which treats two nulls as equal.
        if(Intrinsics.areEqual(this.fileKey, that.fileKey) && Intrinsics.areEqual(this.uploadType, that.uploadType) && Intrinsics.areEqual(this.uploadId, that.uploadId) && Intrinsics.areEqual(
            this.md5, that.md5) && this.progressIndex == that.progressIndex && Intrinsics.areEqual(this.progress, that.progress) && this.keyCreateTime == that.keyCreateTime && Intrinsics.areEqual(
            this.endpoint, that.endpoint)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    String value = this.fileKey;
    // A null field adds 0 at each step; after construction only uploadId and progress can be null,
    // unless a field is reassigned.
    int result = (value != null?value.hashCode():0) * 31;
    value = this.uploadType;
    result = (result + (value != null?value.hashCode():0)) * 31;
    value = this.uploadId;
    result = (result + (value != null?value.hashCode():0)) * 31;
    value = this.md5;
    result = (result + (value != null?value.hashCode():0)) * 31 + this.progressIndex;
    value = this.progress;
    // The keyCreateTime fold (value ^ value >>> 32) is added in long arithmetic, and the cast
    // keeps only the low 32 bits, which matches int wraparound. Example: keyCreateTime 1
    // contributes 1 before the final multiply by 31.
    result = (int)((long)(result * 31 + (value != null?value.hashCode():0)) * 31 + (this.keyCreateTime ^ this.keyCreateTime >>> 32)) * 31;
    value = this.endpoint;
    // endpoint is the last field, so its hash is added without a further multiply.
    return result + (value != null?value.hashCode():0);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder().append("PublishProgress(fileKey=");
    builder.append(this.fileKey);
    builder.append(", uploadType=");
    builder.append(this.uploadType);
    builder.append(", uploadId=");
    builder.append(this.uploadId);
    builder.append(", md5=");
    builder.append(this.md5);
    builder.append(", progressIndex=");
    builder.append(this.progressIndex);
    builder.append(", progress=");
    builder.append(this.progress);
    builder.append(", keyCreateTime=");
    builder.append(this.keyCreateTime);
    builder.append(", endpoint=");
    return builder.append(this.endpoint).append(")").toString();
  }
}
