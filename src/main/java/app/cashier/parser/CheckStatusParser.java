/*
 * Copies data.checkStatus and data.msg from a status-check response into a CheckStatusResult.
 * Without a data object checkStatus stays null and message stays empty.
 */
package app.cashier.parser;

import org.json.JSONObject;

import app.cashier.model.CheckStatusResult;
import app.pay.model2.PayParser;
import app.pay.model2.SortableBean;

public class CheckStatusParser extends PayParser {
    @Override
    public SortableBean parse(JSONObject json) {
        CheckStatusResult result = new CheckStatusResult();
        String code = json.optString("code");
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            result.checkStatus = data.optString("checkStatus");
            result.message = data.optString("msg");
        }
        return result;
    }

}
