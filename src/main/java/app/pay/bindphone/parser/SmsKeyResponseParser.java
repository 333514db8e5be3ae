/*
 * Builds an SmsKeyResponse: "code" and "msg" come from the top level, and "sms_key" comes from the
 * nested "data" object.
 */
package app.pay.bindphone.parser;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.bindphone.model.SmsKeyResponse;

import org.json.JSONObject;

public class SmsKeyResponseParser extends JsonParser {
    @Override
    public JsonResultBase parseJson(JSONObject json) {
        SmsKeyResponse smsKeyResponse = new SmsKeyResponse();
        smsKeyResponse.code = getString(json, "code");
        smsKeyResponse.message = getString(json, "msg");
        JSONObject data = getJsonObject(json, "data");
        // With no "data" object, smsKey keeps its empty-string default.
        if (data != null) {
            smsKeyResponse.smsKey = getString(data, "sms_key");
        }
        return smsKeyResponse;
    }
}
