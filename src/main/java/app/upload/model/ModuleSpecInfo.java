/*
 * A value holder for the app secret, app version name and user id, compared and hashed by all
 * three strings. The constructor rejects null for each argument, but the fields are public and
 * mutable, so equals and hashCode still tolerate nulls assigned later.
 */
package app.upload.model;

import kotlin.jvm.internal.Intrinsics;

public final class ModuleSpecInfo {
  public String appSecret;
  public String appVersionName;
  public String userId;

  public ModuleSpecInfo(String appSecret, String appVersionName,
      String userId) {
    // checkParameterIsNotNull throws when the argument is null, so a constructed instance starts
    // with three non-null strings.
    Intrinsics.checkParameterIsNotNull(appSecret, "appSecret");
    this.appSecret = appSecret;
    Intrinsics.checkParameterIsNotNull(appVersionName, "appVersionName");
    this.appVersionName = appVersionName;
    Intrinsics.checkParameterIsNotNull(userId, "userId");
    this.userId = userId;
  }

  @Override
  public boolean equals(Object other) {
    if(this != other) {
      if(other instanceof ModuleSpecInfo) {
        ModuleSpecInfo that = (ModuleSpecInfo)other;
        if(Intrinsics.areEqual(this.appSecret, that.appSecret)
            && Intrinsics.areEqual(this.appVersionName, that.appVersionName)
            && Intrinsics.areEqual(this.userId, that.userId)) {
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
    String value = this.appSecret;
    int userIdHash = 0;
    int appSecretHash;
    if(value != null) {
      appSecretHash = value.hashCode();
    } else {
      appSecretHash = 0;
    }

    value = this.appVersionName;
    int appVersionNameHash;
    if(value != null) {
      appVersionNameHash = value.hashCode();
    } else {
      appVersionNameHash = 0;
    }

    value = this.userId;
    if(value != null) {
      userIdHash = value.hashCode();
    }

    // A null field counts as 0. Example: with only userId set, the result is just
    // userId.hashCode().
    return (appSecretHash * 31 + appVersionNameHash) * 31 + userIdHash;
  }

  @Override
  public String toString() {
    // The output includes the appSecret value as stored.
    StringBuilder builder = new StringBuilder().append("ModuleSpecInfo(appSecret=");
    builder.append(this.appSecret);
    builder.append(", appVersionName=");
    builder.append(this.appVersionName);
    builder.append(", userId=");
    return builder.append(this.userId).append(")").toString();
  }
}
