/*
 * Holds the data of one feed to be reported, with Gson SerializedName annotations that map the
 * private fields to snake_case JSON keys. Accessors expose those private fields, and the rest are
 * public. The flag constructor swaps in fixed values for uploadType and ossType. The no-argument
 * constructor calls it with a flag that selects both defaults and leaves every other field null.
 * equals and hashCode compare all fifteen fields, and that includes the nested SmallFileEntity,
 * which is compared by its own value equality.
 */
package app.upload.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

/**
 * 这个类是上报feed时的一个entity.
 *
 *
 */
public final class PendingFeed {
  /**
   * Non-null after the flag constructor, because the null check runs there; being public, it can
   * still be set to null later.
   */
  public String uploadType;
  public Long id;
  public String description;
  @SerializedName("file_id")
  private String fileId;
  public String url;
  public String coverFileId;
  public String coverUrl;
  public Double latitude;
  public Double longitude;
  @SerializedName("video_title")
  private String title;
  @SerializedName("oss_object_id")
  private String ossObjectId;

  /**
   * A primitive, so it never holds null; the no-argument path leaves it at 0.
   */
  @SerializedName("oss_type")
  private int ossType;
  @SerializedName("oss_url")
  private String ossUrl;
  @SerializedName("oss_static_cover_url")
  private String ossStaticCoverUrl;
  /**
   * Compared and hashed through SmallFileEntity's own equals and hashCode, so two feeds with
   * different but value-equal entity objects are equal.
   */
  public SmallFileEntity smallFileEntity;

  public final String getFileId() {
    return this.fileId;
  }

  public final void setFileId(String fileId) {
    this.fileId = fileId;
  }

  public final String getTitle() {
    return this.title;
  }

  public final String getOssObjectId() {
    return this.ossObjectId;
  }

  public final void setOssObjectId(String ossObjectId) {
    this.ossObjectId = ossObjectId;
  }

  public final int getOssType() {
    return this.ossType;
  }

  public final void setOssType(int ossType) {
    this.ossType = ossType;
  }

  public final String getOssUrl() {
    return this.ossUrl;
  }

  public final void setOssUrl(String ossUrl) {
    this.ossUrl = ossUrl;
  }

  public final void setOssStaticCoverUrl(String ossStaticCoverUrl) {
    this.ossStaticCoverUrl = ossStaticCoverUrl;
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  /**
   * Only bits 1 and 2048 of flag are read; every other bit has no effect.
   */
  public PendingFeed(String uploadType, Long id, String description,
      String fileId,
      String url, String coverFileId, String coverUrl, Double latitude, Double longitude, String
      videoTitle, String ossObjectId, int ossType, String ossUrl, String
      ossStaticCoverUrl, SmallFileEntity smallFileEntity, int flag) {
    // The passed values are stored; uploadType and ossType may be replaced by their defaults.
    String defaultUploadType;
    // Bit 1 selects the default uploadType "bifrost"; without that bit the passed uploadType is used.
    if((flag & 1) != 0) {
      defaultUploadType = "bifrost";
    } else {
      defaultUploadType = uploadType;
    }
    // The null check runs on the value chosen above. A null uploadType therefore passes only when
    // bit 1 substitutes "bifrost"; with flag 0, a null uploadType throws.
    Intrinsics.checkParameterIsNotNull(defaultUploadType, "uploadType");
    this.uploadType = defaultUploadType;
    this.id = id;
    this.description = description;
    this.fileId = fileId;
    this.url = url;
    this.coverFileId = coverFileId;
    this.coverUrl = coverUrl;
    this.latitude = latitude;
    this.longitude = longitude;
    this.title = videoTitle;
    this.ossObjectId = ossObjectId;
    // Bit 2048 forces ossType to 0. Example: ossType 3 with flag 2049 stores uploadType "bifrost"
    // and ossType 0.
    this.ossType = (flag & 2048) != 0 ? 0 : ossType;
    this.ossUrl = ossUrl;
    this.ossStaticCoverUrl = ossStaticCoverUrl;
    this.smallFileEntity = smallFileEntity;
  }

  @Override
  public boolean equals(Object other) {
    if(this != other) {
      if(other instanceof PendingFeed) {
        PendingFeed that = (PendingFeed)other;
        // latitude and longitude are compared as boxed Doubles through Double.equals, so NaN
        // equals NaN while 0.0 and -0.0 differ.
        if(Intrinsics.areEqual(this.uploadType, that.uploadType)
            && Intrinsics.areEqual(this.id, that.id)
            && Intrinsics.areEqual(this.description, that.description)
            && Intrinsics.areEqual(this.fileId, that.fileId)
            && Intrinsics.areEqual(this.url, that.url)
            && Intrinsics.areEqual(this.coverFileId, that.coverFileId)
            && Intrinsics.areEqual(this.coverUrl, that.coverUrl)
            && Intrinsics.areEqual((Object) this.latitude, (Object) that.latitude)
            && Intrinsics.areEqual((Object) this.longitude, (Object) that.longitude)
            && Intrinsics.areEqual(this.title, that.title)
            && Intrinsics.areEqual(this.ossObjectId, that.ossObjectId)
            && this.ossType == that.ossType
            && Intrinsics.areEqual(this.ossUrl, that.ossUrl)
            && Intrinsics.areEqual(this.ossStaticCoverUrl, that.ossStaticCoverUrl)
            && Intrinsics.areEqual(this.smallFileEntity, that.smallFileEntity)) {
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
    String text = this.uploadType;
    int smallFileEntityHash = 0;
    int uploadTypeHash;
    if(text != null) {
      uploadTypeHash = text.hashCode();
    } else {
      uploadTypeHash = 0;
    }

    // The multiply by 31 is applied here in advance, so the nested sum below starts at
    // uploadTypeHash * 31 + idHash.
    uploadTypeHash *= 31;
    Long boxedId = this.id;
    int idHash;
    if(boxedId != null) {
      idHash = boxedId.hashCode();
    } else {
      idHash = 0;
    }

    text = this.description;
    int descriptionHash;
    if(text != null) {
      descriptionHash = text.hashCode();
    } else {
      descriptionHash = 0;
    }

    text = this.fileId;
    int fileIdHash;
    if(text != null) {
      fileIdHash = text.hashCode();
    } else {
      fileIdHash = 0;
    }

    text = this.url;
    int urlHash;
    if(text != null) {
      urlHash = text.hashCode();
    } else {
      urlHash = 0;
    }

    text = this.coverFileId;
    int coverFileIdHash;
    if(text != null) {
      coverFileIdHash = text.hashCode();
    } else {
      coverFileIdHash = 0;
    }

    text = this.coverUrl;
    int coverUrlHash;
    if(text != null) {
      coverUrlHash = text.hashCode();
    } else {
      coverUrlHash = 0;
    }

    Object boxed = this.latitude;
    int latitudeHash;
    if(boxed != null) {
      latitudeHash = boxed.hashCode();
    } else {
      latitudeHash = 0;
    }

    boxed = this.longitude;
    int longitudeHash;
    if(boxed != null) {
      longitudeHash = boxed.hashCode();
    } else {
      longitudeHash = 0;
    }

    text = this.title;
    int titleHash;
    if(text != null) {
      titleHash = text.hashCode();
    } else {
      titleHash = 0;
    }

    text = this.ossObjectId;
    int ossObjectIdHash;
    if(text != null) {
      ossObjectIdHash = text.hashCode();
    } else {
      ossObjectIdHash = 0;
    }

    text = this.ossUrl;
    int ossUrlHash;
    if(text != null) {
      ossUrlHash = text.hashCode();
    } else {
      ossUrlHash = 0;
    }

    text = this.ossStaticCoverUrl;
    int ossStaticCoverUrlHash;
    if(text != null) {
      ossStaticCoverUrlHash = text.hashCode();
    } else {
      ossStaticCoverUrlHash = 0;
    }

    boxed = this.smallFileEntity;
    if(boxed != null) {
      smallFileEntityHash = boxed.hashCode();
    }

    // Fields are folded in declaration order, with ossType added as its raw int value; the order
    // matches equals.
    return (((((((((((((uploadTypeHash + idHash) * 31 + descriptionHash) * 31 + fileIdHash) * 31 + urlHash) * 31
        + coverFileIdHash) * 31 + coverUrlHash) * 31 + latitudeHash) * 31 + longitudeHash) * 31 + titleHash) * 31
        + ossObjectIdHash) * 31 + this.ossType) * 31 + ossUrlHash) * 31 + ossStaticCoverUrlHash) * 31 + smallFileEntityHash;
  }

  @Override
  public String toString() {
    // Prints the getter-backed fields under their Java names (title, ossObjectId and so on), not
    // under their JSON keys.
    StringBuilder builder = new StringBuilder().append("PendingFeed(uploadType=");
    builder.append(this.uploadType);
    builder.append(", id=");
    builder.append(this.id);
    builder.append(", description=");
    builder.append(this.description);
    builder.append(", fileId=");
    builder.append(this.fileId);
    builder.append(", url=");
    builder.append(this.url);
    builder.append(", coverFileId=");
    builder.append(this.coverFileId);
    builder.append(", coverUrl=");
    builder.append(this.coverUrl);
    builder.append(", latitude=");
    builder.append(this.latitude);
    builder.append(", longitude=");
    builder.append(this.longitude);
    builder.append(", title=");
    builder.append(this.title);
    builder.append(", ossObjectId=");
    builder.append(this.ossObjectId);
    builder.append(", ossType=");
    builder.append(this.ossType);
    builder.append(", ossUrl=");
    builder.append(this.ossUrl);
    builder.append(", ossStaticCoverUrl=");
    builder.append(this.ossStaticCoverUrl);
    builder.append(", smallFileEntity=");
    builder.append(this.smallFileEntity);
    builder.append(")");
    return builder.toString();
  }

  /**
   * 32767 (0x7FFF) sets bits 1 and 2048, so this gives uploadType "bifrost", ossType 0 and null
   * everywhere else. When Gson creates an instance through this constructor, fields missing from
   * the JSON keep these values.
   */
  public PendingFeed() {
    this((String) null, (Long) null, (String) null, (String) null, (String) null, (String) null, (String) null, (Double) null, (Double) null, (String) null, (String) null, 0, (String) null, (String) null, (SmallFileEntity) null, 32767);
  }
}
