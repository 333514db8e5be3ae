/*
 * Turns a fee-status response into a FeeStatusResult. It keeps the top-level code and, when that
 * code is A00000 and data exists, the inner status and fee.
 */
package app.cashier.parser;

import org.json.JSONObject;

import app.cashier.model.FeeStatusResult;
import app.pay.model2.PayParser;
import app.pay.model2.SortableBean;

public class FeeStatusParser extends PayParser {
    @Override
    public SortableBean parse(JSONObject json) {
        FeeStatusResult result = new FeeStatusResult();
        result.code = json.optString("code");
        JSONObject data = json.optJSONObject("data");
        if ("A00000".equals(result.code) && data != null) {
            String code = data.optString("code");
            // Inner code "200" or "401" counts as success; any other inner code, including a
            // missing one, gives false.
            result.success = "200".equals(code) || "401".equals(code);
            result.status = data.optString("status");
            result.fee = data.optString("fee");
        } else {
            result.success = true;
        }
        return result;
    }
}
