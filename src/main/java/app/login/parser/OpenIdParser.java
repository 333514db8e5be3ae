/*
 * Returns data.openId when the numeric code equals 0, otherwise null. A missing code defaults to
 * -1, so it also yields null.
 */
package app.login.parser;

import app.passport.core.authcheck.JsonHelper;
import app.passport.proxy.AbstractVipParser;

import org.json.JSONObject;

public class OpenIdParser extends AbstractVipParser {
    @Override
    public Object parse(JSONObject json) {
        String openId = null;
        if (JsonHelper.optJsonLongOrDefault(json, "code", -1L) == 0L) {
            JSONObject data = JsonHelper.optJsonObject(json, "data");
            if (data != null) {
                openId = JsonHelper.optJsonStringOrDefault(data, "openId", null);
            }
        }
        return openId;
    }
}
