/*
 * A mutable value holder for a small file's id, share URL, local path and inner HTTP URL; any of
 * the four may be null. It can be created empty and filled in later, or built with all four
 * values. equals, hashCode and toString cover all four fields in the same order, and a null field
 * counts as 0 in the hash.
 */
package app.upload.model;

import kotlin.jvm.internal.Intrinsics;

public final class SmallFileEntity {
  public String fileId;
  public String shareUrl;
  public String filePath;
  public String httpInnerUrl;

  /**
   * Every field starts null, so an empty instance equals any other empty instance and hashes to 0.
   */
  public SmallFileEntity() {
    this.fileId = null;
    this.shareUrl = null;
    this.filePath = null;
    this.httpInnerUrl = null;
  }

  public SmallFileEntity(String fileId, String shareUrl, String filePath,
      String httpInnerUrl) {
    this.fileId = fileId;
    this.shareUrl = shareUrl;
    this.filePath = filePath;
    this.httpInnerUrl = httpInnerUrl;
  }

  @Override
  public boolean equals(Object other) {
    if(this != other) {
      if(other instanceof SmallFileEntity) {
        SmallFileEntity that = (SmallFileEntity)other;
        // Intrinsics.areEqual treats two nulls as equal, so a field left null on both sides does
        // not break equality.
        if(Intrinsics.areEqual(this.fileId, that.fileId) && Intrinsics.areEqual(this.shareUrl, that.shareUrl) && Intrinsics.areEqual(this.filePath, that.filePath) && Intrinsics.areEqual(this.httpInnerUrl, that.httpInnerUrl)) {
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
    String value = this.fileId;
    // httpInnerUrlHash is set to 0 up front and only overwritten when httpInnerUrl is non-null.
    int httpInnerUrlHash = 0;
    int fileIdHash;
    if(value != null) {
      fileIdHash = value.hashCode();
    } else {
      fileIdHash = 0;
    }

    value = this.shareUrl;
    int shareUrlHash;
    if(value != null) {
      shareUrlHash = value.hashCode();
    } else {
      shareUrlHash = 0;
    }

    value = this.filePath;
    int filePathHash;
    if(value != null) {
      filePathHash = value.hashCode();
    } else {
      filePathHash = 0;
    }

    value = this.httpInnerUrl;
    if(value != null) {
      httpInnerUrlHash = value.hashCode();
    }

    // Example: if only httpInnerUrl is non-null, the three leading terms are 0 and the result is
    // httpInnerUrl.hashCode().
    return ((fileIdHash * 31 + shareUrlHash) * 31 + filePathHash) * 31 + httpInnerUrlHash;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder().append("SmallFileEntity(fileId=");
    builder.append(this.fileId);
    builder.append(", shareUrl=");
    builder.append(this.shareUrl);
    builder.append(", filePath=");
    builder.append(this.filePath);
    builder.append(", httpInnerUrl=");
    return builder.append(this.httpInnerUrl).append(")").toString();
  }
}
