/*
 * Fills an SmsKeyResult with the top-level code and msg and the sms_key from data.
 */
package app.pay.parser2;

import org.json.JSONObject;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.model4.SmsKeyResult;

public class SmsKeyParser extends JsonParser {

    @Override
    public JsonResultBase parseJson(JSONObject json) {
        SmsKeyResult result = new SmsKeyResult();
        result.code = getString(json, "code");
        result.msg = getString(json, "msg");
        JSONObject data = getJsonObject(json, "data");
        // Without data, smsKey keeps its empty-string default; sms_key is the only data value
        // stored in the result.
        if (data != null) {
            String transSeq = getString(data, "trans_seq");
            String cacheKey = getString(data, "cache_key");
            String smsKey = getString(data, "sms_key");
            result.smsKey = smsKey;
            String orderCode = getString(data, "order_code");
            String fee = getString(data, "fee");
        }

        return result;
    }

}
