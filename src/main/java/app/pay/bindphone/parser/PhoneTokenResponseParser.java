/*
 * Builds a PhoneTokenResponse: "code" and "msg" come from the top level, and "phone_token" comes
 * from the nested "data" object.
 */
package app.pay.bindphone.parser;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.bindphone.model.PhoneTokenResponse;

import org.json.JSONObject;

public class PhoneTokenResponseParser extends JsonParser {
    @Override
    public JsonResultBase parseJson(JSONObject json) {
        PhoneTokenResponse phoneTokenResponse = new PhoneTokenResponse();
        phoneTokenResponse.code = getString(json, "code");
        phoneTokenResponse.message = getString(json, "msg");
        JSONObject data = getJsonObject(json, "data");
        // Without a "data" object, phoneToken keeps its empty-string default.
        if (data != null) {
            phoneTokenResponse.phoneToken = getString(data, "phone_token");
        }
        return phoneTokenResponse;
    }
}
