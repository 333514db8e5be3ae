/*
 * Reads code, message and orderCode straight from the top level into OrderCodeResult; unlike most
 * sibling parsers, the keys are message and camelCase orderCode, with no data object.
 */
package app.pay.parser2;

import org.json.JSONObject;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.model4.OrderCodeResult;

public class OrderCodeParser extends JsonParser {

    @Override
    public JsonResultBase parseJson(JSONObject json) {
        OrderCodeResult result = new OrderCodeResult();
        result.code = getString(json, "code");
        result.message = getString(json, "message");
        result.orderCode = getString(json, "orderCode");

        return result;
    }

}
