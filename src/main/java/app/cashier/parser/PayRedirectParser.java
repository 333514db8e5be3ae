/*
 * Reads a pay-redirect response into a MobilePayResult: code and message from the top level, and
 * the pay type, partner order number and redirect URL from the data object. Without data those
 * last three are not assigned.
 */
package app.cashier.parser;

import org.json.JSONObject;

import app.cashier.model.MobilePayResult;
import app.pay.model2.PayParser;
import app.pay.model2.SortableBean;

public class PayRedirectParser extends PayParser {

    @Override
    public SortableBean parse(JSONObject json) {
        MobilePayResult mobilePayResult = new MobilePayResult();
        mobilePayResult.code = optStringOr(json, "code", "");
        mobilePayResult.message = optStringOr(json, "message", "");
        JSONObject dataObj = optJSONObject2(json, "data");
        if (dataObj != null) {
            mobilePayResult.payType = optString(dataObj, "pay_type");
            mobilePayResult.partnerOrderNo = optString(dataObj, "partner_order_no");
            mobilePayResult.redirectUrl = optString(dataObj, "redirect_url");
        }
        return mobilePayResult;
    }
}
