/*
 * Pairs a numeric storage type and a timestamp with an untyped params object, all three changeable
 * through setters. Gson reads and writes this class through the NodeTypeAdapter named in the
 * JsonAdapter annotation instead of its default field mapping. The SerializedName keys here
 * therefore take effect only as far as that adapter uses them.
 */
package upload.model;

import com.velreren.qyuploader.net.param.NodeTypeAdapter;

@com.google.gson.annotations.JsonAdapter(NodeTypeAdapter.class)
public final class Node2 {
   @com.google.gson.annotations.SerializedName("oss_type")
   private int ossType;
   @com.google.gson.annotations.SerializedName("params")
   private Object params;
   @com.google.gson.annotations.SerializedName("current_time")
   private long time;

   // params starts out as given; it may also be set later through setParams.
   public Node2(int ossType, long time, Object params) {
      this.ossType = ossType;
      this.time = time;
      this.params = params;
   }

   public final int getOssType() {
      return this.ossType;
   }

   public final Object getParams() {
      return this.params;
   }

   public final long getTime() {
      return this.time;
   }

   public final void setOssType(int ossType) {
      this.ossType = ossType;
   }

   public final void setParams(Object params) {
      this.params = params;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof Node2) {
            Node2 that = (Node2)other;
            if (this.ossType == that.ossType && this.time == that.time && kotlin.jvm.internal.Intrinsics.areEqual(this.params, that.params)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final void setTime(long time) {
      this.time = time;
   }

   /**
    * The time is folded to an int by XOR of its high and low 32-bit halves, as Long.hashCode does;
    * for example, time = 1L << 32 folds to 1. params adds its own hash, so its type must define
    * hashCode consistently with equals for Node2 hashing to agree with Node2 equality.
    */
   public int hashCode() {
      int result = this.ossType * 31;
      long timeValue = this.time;
      result = (result + (int)(timeValue ^ timeValue >>> 32)) * 31;
      Object paramsValue = this.params;
      return result + (paramsValue != null ? paramsValue.hashCode() : 0);
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // The printed label reads Node, not the class name.
      builder.append("Node(ossType=");
      builder.append(this.ossType);
      builder.append(", time=");
      builder.append(this.time);
      builder.append(", params=");
      builder.append(this.params);
      builder.append(")");
      return builder.toString();
   }
}
