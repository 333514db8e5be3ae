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
        JSONObject obj = json.optJSONObject("data");
        if (obj != null) {
            result.checkStatus = obj.optString("checkStatus");
            result.message = obj.optString("msg");
        }
        return result;
    }

}
