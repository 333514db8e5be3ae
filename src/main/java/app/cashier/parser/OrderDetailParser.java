/*
 * Fills a VerifyCodeResult with an order's details: the top-level code and message, then from data
 * the status, order code, times, pay type, fee, service, user, partner and mobile fields. All are
 * read with optString, so missing keys become empty strings. Without a data object only code and
 * message are set.
 */
package app.cashier.parser;

import org.json.JSONObject;

import app.cashier.model.VerifyCodeResult;
import app.pay.model2.PayParser;
import app.pay.model2.SortableBean;

public class OrderDetailParser extends PayParser {

    @Override
    public SortableBean parse(JSONObject json) {
        VerifyCodeResult result = new VerifyCodeResult();
        result.code = json.optString("code");
        result.message = json.optString("message");
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            result.status = data.optString("status");
            result.orderCode = data.optString("order_code");
            result.createTime = data.optString("create_time");
            result.payTime = data.optString("pay_time");
            result.payType = data.optString("pay_type");
            String basePayType = data.optString("base_pay_type");
            result.fee = data.optString("fee");
            String feeUnit = data.optString("fee_unit");
            String feeCode = data.optString("fee_code");
            result.serviceId = data.optString("service_id");
            result.uid = data.optString("uid");
            result.partner = data.optString("partner");
            result.partnerOrderNo = data.optString("partner_order_no");
            result.mobile = data.optString("moblie");
            // partnerOrderNoCopy receives the same partner_order_no value as partnerOrderNo.
            result.partnerOrderNoCopy = data.optString("partner_order_no");
        }
        return result;
    }
}
