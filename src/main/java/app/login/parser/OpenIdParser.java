package app.login.parser;

import app.passport.core.authcheck.JsonHelper;
import app.passport.proxy.AbstractVipParser;

import org.json.JSONObject;

public class OpenIdParser extends AbstractVipParser {
    @Override
    public Object parse(JSONObject jSONObject) {
        String openId = null;
        // Only a numeric code of 0 counts as success; a missing code defaults to -1 and yields
        // null.
        if (JsonHelper.optJsonLongOrDefault(jSONObject, "code", -1L) == 0L) {
            JSONObject optJsonObject = JsonHelper.optJsonObject(jSONObject, "data");
            if (optJsonObject != null) {
                openId = JsonHelper.optJsonStringOrDefault(optJsonObject, "openId", null);
            }
        }
        // Returns the open id string, or null on any failure or missing field.
        return openId;
    }
}
