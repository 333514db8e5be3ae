/*
 * Builds a PayStatus from a payment status response: the full text goes to rawJson, code and msg
 * come from the top level, and hasPwd and orderCode come from data.
 */
package app.pay.parser2;

import org.json.JSONObject;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.model4.PayStatus;

public class PayStatusParser extends JsonParser {


    @Override
    public JsonResultBase parseJson(JSONObject json) {
        PayStatus result = new PayStatus();
        String rawJson = json.toString();
        result.rawJson = rawJson;
        result.code = getString(json, "code");
        result.msg = getString(json, "msg");
        JSONObject data = getJsonObject(json, "data");
        // When data is absent, only rawJson, code and msg are set; has_pwd is kept as a string,
        // not a boolean.
        if (data != null) {
            String hasPwd = getString(data, "has_pwd");
            result.hasPwd = hasPwd;
            String orderCode = getString(data, "order_code");
            result.orderCode = orderCode;
            String orderStatus = getString(data, "order_status");
            int fee = getInt(data, "fee");
            String cardId = getString(data, "card_id");
        }

        return result;
    }
}
