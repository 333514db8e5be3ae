/*
 * Maps a cashier pay-result JSON object into a CashierPayResultInternal: code and message come
 * from the top level, and the order, payment and partner details come from its data object. When
 * data is missing, only code and message are filled and the other fields keep the object's
 * defaults. Two flags read a missing key as on and turn off only for a present value other than
 * "true".
 */
package app.pay.parser;

import com.iqiyi.payment.model.CashierPayResultInternal;

import app.pay.model2.PayParser;
import app.pay.model2.SortableBean;

import org.json.JSONObject;

/**
 * 支付结果的解析类
 */
public class CashierResultParser extends PayParser {

    @Override
    public SortableBean parse(JSONObject json) {
        CashierPayResultInternal cashierPayResultInternal = new CashierPayResultInternal();
        cashierPayResultInternal.code = optStringOr(json, "code", "");
        cashierPayResultInternal.message = optStringOr(json, "message", "");

        // A present "msg" key replaces "message" outright, even when "message" was set.
        if (json.has("msg")) {
            cashierPayResultInternal.message = optStringOr(json, "msg", "");
        }

        JSONObject data = optJSONObject2(json, "data");

        if (data != null) {
            String cashier_type = optString(data, "cashier_type");
            // The match ignores case, so "SIGN" also marks a sign cashier; any other value, or
            // none, gives false.
            if ("sign".equalsIgnoreCase(cashier_type)) {
                cashierPayResultInternal.signCashier = true;
            } else {
                cashierPayResultInternal.signCashier = false;
            }

            cashierPayResultInternal.uid = optString(data, "uid");
            cashierPayResultInternal.serviceId = optString(data, "service_id");
            cashierPayResultInternal.subject = optString(data, "subject");
            cashierPayResultInternal.pid = optString(data, "pid");
            cashierPayResultInternal.payTime = optString(data, "pay_time");
            cashierPayResultInternal.orderCode = optString(data, "order_code");
            cashierPayResultInternal.orderStatus = optString(data, "order_status");
            cashierPayResultInternal.fee = optString(data, "fee");
            cashierPayResultInternal.orderDetail = optString(data, "");

            cashierPayResultInternal.bonus = optString(data, "bonus");
            cashierPayResultInternal.updateTime = optString(data, "update_time");
            cashierPayResultInternal.extraCommonParam = optString(data, "extra_common_param");
            cashierPayResultInternal.payType = optString(data, "pay_type");
            cashierPayResultInternal.tradeCode = optString(data, "trade_code");
            cashierPayResultInternal.createTime = optString(data, "create_time");
            cashierPayResultInternal.orderReference = optString(data, "");
            cashierPayResultInternal.partner = optString(data, "partner");
            cashierPayResultInternal.partnerOrderNo = optString(data, "partner_order_no");
            cashierPayResultInternal.mobile = optString(data, "mobile");
            // false is passed as the fallback for this flag.
            cashierPayResultInternal.marketDisplay = optBoolean(data, "market_display", false);

            if (data.has("") && !"true".equalsIgnoreCase(optStringOr(data, "", ""))) {
                cashierPayResultInternal.optionEnabled = false;
            } else {
                cashierPayResultInternal.optionEnabled = true;
            }

            // Example: "is_fp_open": "false" or "no" gives false, while "TRUE" or no key at all
            // gives true.
            if (data.has("is_fp_open") && !"true".equalsIgnoreCase(optStringOr(data, "is_fp_open", ""))) {
                cashierPayResultInternal.fpOpen = false;
            } else {
                cashierPayResultInternal.fpOpen = true;
            }
        }

        return cashierPayResultInternal;
    }
}
