/*
 * Maps an SMS send response into SmsResult: code and msg come from the top level, then cache key,
 * order code, SMS key and transaction sequence come from data.
 */
package app.pay.parser2;

import org.json.JSONObject;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.forpay.plus.model.SmsResult;

public class SmsSendParser extends JsonParser {

    @Override
    public JsonResultBase parseJson(JSONObject json) {
        SmsResult result = new SmsResult();
        String rawJson = json.toString();
        result.code = getString(json, "code");
        result.msg = getString(json, "msg");
        JSONObject data = getJsonObject(json, "data");
        // When data is absent, the four data fields are left as SmsResult initialises them; the
        // channel response code and message are not kept.
        if (data != null) {
            String cacheKey = getString(data, "cache_key");
            result.cacheKey = cacheKey;
            String orderCode = getString(data, "order_code");
            result.orderCode = orderCode;
            String channelRespCode = getString(data, "channel_resp_code");
            String channelRespMsg = getString(data, "channel_resp_msg");
            String smsKey = getString(data, "sms_key");
            result.smsKey = smsKey;
            String transSeq = getString(data, "trans_seq");
            result.transSeq = transSeq;
        }

        return result;
    }

}
