/*
 * An immutable record of one file transfer (state, type codes, size, duration, speed, and optional
 * id, parallel count, error text and target IP), with value-based equals, hashCode and toString.
 * The full constructor stores each argument as given. The mask constructor first nulls the
 * optional fields whose bits are set and then delegates to the full constructor. Equality and
 * hashing cover all eleven fields, so two instances built from the same values are interchangeable
 * as map keys.
 */
package app.upload.model;

import kotlin.jvm.internal.Intrinsics;

public final class FileStatistic {
  public final int state;
  public final int uploadType;
  public final int ossType;
  public final int fileType;
  public final long size;
  public final long duration;
  public final int speed;
  public final String fileId;
  /**
   * The only non-final field, and it takes part in equals and hashCode, so reassigning it changes
   * both results for an object already stored in a hash-based collection.
   */
  public Integer parallel;
  public final String errorMessage;
  public final String targetIp;


  public FileStatistic(int state, int uploadType, int ossType,
      int fileType, long size, long duration, int speed, String fileId,
      Integer parallel, String errorMessage, String targetIp) {
    this.state = state;
    this.uploadType = uploadType;
    this.ossType = ossType;
    this.fileType = fileType;
    this.size = size;
    this.duration = duration;
    this.speed = speed;
    this.fileId = fileId;
    this.parallel = parallel;
    this.errorMessage = errorMessage;
    this.targetIp = targetIp;
  }

  /**
   * Only bits 128, 256, 512 and 1024 of mask are read; each set bit replaces one optional argument
   * with null, and every other bit is ignored.
   */
  public FileStatistic(
      int state, int uploadType, int ossType,
      int fileType, long size, long duration,
      int speed,
      String fileId, Integer parallel, String errorMessage, String targetIp, int mask) {

    // Example: mask 1536 (512 + 1024) keeps fileId and parallel but stores null for errorMessage
    // and targetIp, whatever values were passed for them.
    this(state, uploadType, ossType, fileType, size, duration, speed, (mask & 128) != 0 ? null : fileId, (mask & 256) != 0 ? null : parallel, (mask & 512) != 0 ? null : errorMessage, (mask & 1024) != 0 ? null : targetIp);
  }

  @Override
  public boolean equals(Object other) {
    // The identity check returns true at once. The instanceof test rejects null and other types,
    // and Intrinsics.areEqual treats two null references as equal.
    if(this != other) {
      if(other instanceof FileStatistic) {
        FileStatistic that = (FileStatistic)other;
        if(this.state == that.state && this.uploadType == that.uploadType
            && this.ossType == that.ossType
            && this.fileType == that.fileType
            && this.size == that.size
            && this.duration == that.duration
            && this.speed == that.speed
            && Intrinsics.areEqual(this.fileId, that.fileId)
            && Intrinsics.areEqual(this.parallel, that.parallel)
            && Intrinsics.areEqual(this.errorMessage,
                that.errorMessage)
            && Intrinsics.areEqual(this.targetIp, that.targetIp)) {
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
    // The result starts from state and each later field is added after a multiply by 31, so the
    // field order here must stay the same as in equals; int overflow wraps silently.
    int result = this.state;
    result = (result * 31 + this.uploadType) * 31 + this.ossType;
    result = (result * 31 + this.fileType) * 31;
    // A long is folded to an int by XORing its high 32 bits into its low 32 bits. Example: size
    // 4294967297 (2^32 + 1) gives (2^32 + 1) ^ 1 = 2^32, which casts to 0.
    int hash = (int)(this.size ^ this.size >>> 32);
    result = (result + hash) * 31;
    hash = (int)(this.duration ^ this.duration >>> 32);
    result = (result + hash) * 31 + this.speed;
    String text = this.fileId;
    result *= 31;
    // hash is cleared before each nullable field, so a null field adds 0 instead of the previous
    // field's hash.
    hash = 0;
    result += text != null?text.hashCode():0;
    Object boxed = this.parallel;
    result *= 31;
    if(boxed != null) {
      hash = boxed.hashCode();
    }

    result += hash;
    text = this.errorMessage;
    result *= 31;
    hash = 0;
    result += text != null?text.hashCode():0;
    text = this.targetIp;
    if(text != null) {
      hash = text.hashCode();
    }

    // The targetIp hash is added without a further multiply because it is the last field.
    return result * 31 + hash;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder().append("FileStatistic(state=");
    builder.append(this.state);
    builder.append(", uploadType=");
    builder.append(this.uploadType);
    builder.append(", ossType=");
    builder.append(this.ossType);
    builder.append(", fileType=");
    builder.append(this.fileType);
    builder.append(", size=");
    builder.append(this.size);
    builder.append(", duration=");
    builder.append(this.duration);
    builder.append(", speed=");
    builder.append(this.speed);
    builder.append(", fileId=");
    builder.append(this.fileId);
    builder.append(", parallel=");
    builder.append(this.parallel);
    builder.append(", errorMessage=");
    builder.append(this.errorMessage);
    builder.append(", targetIp=");
    return builder.append(this.targetIp).append(")").toString();
  }
}
