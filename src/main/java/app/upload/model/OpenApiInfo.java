/*
 * A class with no fields: any two instances are equal, every instance hashes to 0, and toString
 * always returns the same fixed text.
 */
package app.upload.model;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class OpenApiInfo {

  @Override
  public boolean equals(Object other) {
    if(this != other) {
      if(other instanceof OpenApiInfo) {
        Objects.requireNonNull((OpenApiInfo)other);
        // Each comparison is null against null, so the condition is always true and equality comes
        // down to the instanceof test.
        if(Intrinsics.areEqual((Object) null, (Object) null) && Intrinsics.areEqual((Object) null, (Object) null) && Intrinsics.areEqual((Object) null, (Object) null)) {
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
    return 0;
  }

  @Override
  public String toString() {
    return "OpenApiInfo(accessToken=null, appVersionName=null, userId=null)";
  }
}
