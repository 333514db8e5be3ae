/*
 * Copies the top-level code and data.status of an order-status response into an OrderStatusResult.
 * status stays null when data is absent, and missing keys read as empty strings.
 */
package app.cashier.parser;

import org.json.JSONObject;

import app.cashier.model.OrderStatusResult;
import app.pay.model2.PayParser;
import app.pay.model2.SortableBean;

public class OrderStatusParser extends PayParser {
    @Override
    public SortableBean parse(JSONObject json) {
        OrderStatusResult result = new OrderStatusResult();
        result.code = json.optString("code");
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            result.status = data.optString("status");
        }
        return result;
    }
}
