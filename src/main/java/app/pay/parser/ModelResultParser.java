/*
 * Reads code and message into a PayResultBean, unwrapping a response.result envelope when present.
 * message falls back to "msg" when blank, and a missing result gives a bean with both fields null.
 */
package app.pay.parser;

import app.pay.interceptor.PayResultBean;
import app.pay.model2.PayParser;
import app.pay.model2.SortableBean;
import app.util2.AppUtils;

import org.json.JSONObject;

/**
 * description：解析返回结果中的code与message
 */
public class ModelResultParser extends PayParser {

    @Override
    public SortableBean parse(JSONObject json) {
        PayResultBean payOrderModel = new PayResultBean();
        // Without a "response" key, the top level itself is read as the result.
        if (json.has("response")) {
            JSONObject responseObj = json.optJSONObject("response");
            json = responseObj.optJSONObject("result");
        }
        if (json != null) {

            // org.json optString yields "" for a missing key, so absent fields become empty, not
            // null.
            payOrderModel.code = json.optString("code");
            payOrderModel.message = json.optString("message");
            if (AppUtils.isBlank(payOrderModel.message)) {
                payOrderModel.message = json.optString("msg");
            }
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                data.optString("orderCode");
            }

        }
        return payOrderModel;
    }
}
