/*
 * Turns a JSON response into an SmsCodeResult by copying the top-level "code" field and the
 * "sms_key" field of the nested "data" object.
 */
package api.parser;

import api.model.SmsCodeResult;
import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;

import org.json.JSONObject;

public class SmsCodeParser extends JsonParser {

    @Override
    public JsonResultBase parseJson(JSONObject object) {
        SmsCodeResult result = new SmsCodeResult();
        result.code = getString(object, "code");
        getString(object, "msg");
        JSONObject dataObj = getJsonObject(object, "data");
        // When getJsonObject yields null for "data", smsKey keeps its empty-string default from
        // SmsCodeResult.
        if (dataObj != null) {
            getString(dataObj, "uid");
            String smsKey = getString(dataObj, "sms_key");
            result.smsKey = smsKey;
        }
        return result;
    }
}
