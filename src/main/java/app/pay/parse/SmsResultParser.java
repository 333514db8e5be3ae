/*
 * Parses the SMS send reply into an SmsResult, taking code and message from the top level of the
 * reply.
 */
package app.pay.parse;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.forpay.plus.model.SmsResult;

import org.json.JSONObject;

public class SmsResultParser extends JsonParser {
    @Override
    public JsonResultBase parseJson(JSONObject json) {
        SmsResult res = new SmsResult();
        res.code = getString(json, "code");
        res.message = getString(json, "message");

        JSONObject order = getJsonObject(json, "data");
        // The key comes from the nested data object, so a reply without one leaves smsKey null
        // while code and message are still set.
        if (order != null) {
            getString(order, "order_code");
            res.smsKey = getString(order, "sms_key");
        }
        return res;
    }
}
