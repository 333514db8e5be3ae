/*
 * Fills an OrderStatus with just the top-level code and msg. The json argument must not be null,
 * because toString is called on it before anything else, and nothing from the data object reaches
 * the result.
 */
package app.pay.parser2;

import org.json.JSONObject;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.model4.OrderStatus;

public class OrderStatusParser extends JsonParser {

    @Override
    public JsonResultBase parseJson(JSONObject json) {
        OrderStatus result = new OrderStatus();
        String rawJson = json.toString();
        result.code = getString(json, "code");
        result.msg = getString(json, "msg");
        JSONObject data = getJsonObject(json, "data");
        if (data != null) {
            String orderCode = getString(data, "order_code");
            String order_status = getString(data, "order_status");
            String hasPwd = getString(data, "has_pwd");
        }

        return result;
    }

}
