/*
 * Turns a JSON object into a Node2 by reading its integer oss_type, its current_time timestamp and
 * its params object, and uses oss_type to pick the type that params is converted to. If the input
 * is null or not an object, the node keeps its constructor defaults: type 0, the current system
 * time and null params.
 */
package com.velreren.qyuploader.net.param;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import upload.model.Node2;
import d.q.i.g.signing.CalvilinUploadParamsTypeToken;
import d.q.i.g.signing.UploadInfoTypeToken;

import java.lang.reflect.Type;

public final class NodeTypeAdapter implements JsonDeserializer {
  @Override
  public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
    Node2 node = new Node2(0, System.currentTimeMillis(), null);
    if (json != null && json instanceof JsonObject) {
      JsonObject jObj = json.getAsJsonObject();

      // The object must contain oss_type, current_time and an object-valued params. None of them
      // is checked for presence before it is read.
      JsonElement ossType = jObj.get("oss_type");
      node.setOssType(ossType.getAsInt());

      JsonElement currentTime = jObj.get("current_time");
      node.setTime(currentTime.getAsLong());
      JsonElement paramsElement = jObj.get("params");
      JsonObject params = paramsElement.getAsJsonObject();
      Type paramsType;
      // 参数类型由 oss_type 决定，其他类型不解析 params
      switch (node.getOssType()) {
        case 0:
        case 2:
        case 5:
          paramsType = new UploadInfoTypeToken().getType();
          node.setParams(context.deserialize(params, paramsType));
          break;
        case 4:
          paramsType = new CalvilinUploadParamsTypeToken().getType();
          node.setParams(context.deserialize(params, paramsType));
          break;
      }
    }
    return node;
  }
}
