/*
 * Deserializes UploadParams from a JSON object holding "oss_type", "access_token" and "params",
 * where the type the nested params object is decoded into depends on oss_type. Input that is null
 * or not a JSON object yields the default UploadParams built with 0, "" and null.
 */
package com.velreren.qyuploader.net.param;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ext.media.upload.api.model.UploadParams;
import d.q.i.g.signing.CalvilinUploadParamsTypeToken;
import d.q.i.g.signing.UploadInfoTypeToken;

import java.lang.reflect.Type;

public final class UploadParamsTypeAdapter implements JsonDeserializer<UploadParams> {
    @Override
    public UploadParams deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Type t;
        UploadParams uploadParams = new UploadParams(0, "", null);
        if(json != null && json instanceof JsonObject){
            JsonObject jobj = json.getAsJsonObject();
            JsonElement ossTypeJson = jobj.get("oss_type");
            int ossType = ossTypeJson.getAsInt();
            uploadParams.setOssType(ossType);
            JsonElement tokenJson = jobj.get("access_token");
            String accessToken = tokenJson.getAsString();
            uploadParams.setAccessToken(accessToken);
            JsonElement paramsJson = jobj.get("params");
            JsonObject paramObj = paramsJson.getAsJsonObject();
            // Values 0 and 2 decode params with the UploadInfoTypeToken type and 1 with the
            // CalvilinUploadParamsTypeToken type; any other oss_type leaves params as the null
            // passed to the constructor.
            switch (uploadParams.getOssType()){
                case 0:{
                    UploadInfoTypeToken token = new UploadInfoTypeToken();
                    t = token.getType();
                    // context.deserialize hands paramObj back to Gson with the token's Type, so
                    // any adapters registered for that type apply to the nested object.
                    Object params = context.deserialize(paramObj, t);
                    uploadParams.setParams(params);
                    break;
                }
                case 1:{
                    CalvilinUploadParamsTypeToken token = new CalvilinUploadParamsTypeToken();
                    t = token.getType();
                    Object params = context.deserialize(paramObj, t);
                    uploadParams.setParams(params);
                    break;
                }
                case 2:{
                    UploadInfoTypeToken token = new UploadInfoTypeToken();
                    t = token.getType();
                    Object params = context.deserialize(paramObj, t);
                    uploadParams.setParams(params);
                    break;
                }
            }

        }
        return uploadParams;
    }
}
