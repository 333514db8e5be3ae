/*
 * Maps a transaction response into TransInfo with the top-level code and msg and, from data, the
 * same four keys SmsSendParser reads: trans_seq, sms_key, cache_key and order_code.
 */
package app.pay.parser2;

import org.json.JSONObject;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.model4.TransInfo;

public class TransParser extends JsonParser {

    @Override
    public JsonResultBase parseJson(JSONObject json) {
        TransInfo result = new TransInfo();
        result.code = getString(json, "code");
        result.msg = getString(json, "msg");
        JSONObject data = getJsonObject(json, "data");
        // Without data, only code and msg are set; fee is not stored in the result.
        if (data != null) {
            String transSeq = getString(data, "trans_seq");
            result.transSeq = transSeq;

            String smsKey = getString(data, "sms_key");
            result.smsKey = smsKey;

            String cacheKey = getString(data, "cache_key");
            result.cacheKey = cacheKey;

            String orderCode = getString(data, "order_code");
            result.orderCode = orderCode;

            int fee = getInt(data, "fee");
        }

        return result;
    }

}
