/*
 * Keeps a response as text: raw holds the full JSON string, and code and msg come from the top
 * level. Nothing from the data object reaches RawResult, so callers needing order status or card
 * id must parse raw themselves.
 */
package app.pay.parser2;

import org.json.JSONObject;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.model4.RawResult;

public class RawParser extends JsonParser {

    @Override
    public JsonResultBase parseJson(JSONObject json) {
        RawResult result = new RawResult();
        String rawJson = json.toString();
        result.raw = rawJson;
        result.code = getString(json, "code");
        result.msg = getString(json, "msg");
        JSONObject data = getJsonObject(json, "data");
        if (data != null) {
            String orderStatus = getString(data, "order_status");
            String hasPwd = getString(data, "has_pwd");
            String orderCode = getString(data, "order_code");
            String cardId = getString(data, "card_id");
            String isContract = getString(data, "is_contract");
        }

        return result;
    }

}
