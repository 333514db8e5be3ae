/*
 * Turns an order-placement reply into a CashierResponse: top-level code and message, then the
 * order and channel fields of its data object, then the payment parameters inside
 * data.business_data. A missing data or business_data object leaves those fields unset, and each
 * field is read with optStringOr and an empty fallback argument.
 */
package app.pay.parser;

import app.pay.model2.PayParser;
import app.pay.model2.SortableBean;
import app.pay.model3.CashierResponse;
import app.util2.AppUtils;

import org.json.JSONObject;

/**
 * description：下单的回调，得到下单信息
 */
public class PayOrderParser extends PayParser {

    @Override
    public SortableBean parse(JSONObject json) {
        CashierResponse payOrderModel = new CashierResponse();
        payOrderModel.code = optStringOr(json, "code", "");
        payOrderModel.message = optStringOr(json, "message", "");
        // Unlike CashierResultParser, this consults "msg" only when "message" is blank.
        if (AppUtils.isBlank(payOrderModel.message)) {
            payOrderModel.message = optStringOr(json, "msg", "");
        }
        JSONObject data = optJSONObject2(json, "data");

        if (data != null) {
            // Keeps the whole data object as text alongside the fields picked out below.
            payOrderModel.dataJson = data.toString();
            payOrderModel.partnerOrderNo = optStringOr(data, "partner_order_no", "");
            payOrderModel.payType = optStringOr(data, "pay_type", "");
            optStringOr(data, "create_time", "");
            payOrderModel.orderCode = optStringOr(data, "order_code", "");
            payOrderModel.partner = optStringOr(data, "partner", "");
            payOrderModel.key = optStringOr(data, "key", "");
            payOrderModel.payCenterOrderCode = optStringOr(data, "pay_center_order_code", "");
            optStringOr(data, "status", "");

            payOrderModel.content = optStringOr(data, "content", "");
            optStringOr(data, "channel_code", "");
            payOrderModel.channelData = optStringOr(data, "channel_data", "");
            optStringOr(data, "channel_msg", "");
            payOrderModel.url = optStringOr(data, "url", "");
            payOrderModel.name = optStringOr(data, "name", "");

            JSONObject business = optJSONObject2(data, "business_data");
            // The payment parameters are copied key by key from business_data into same-named
            // fields.
            if (business != null) {
                business.toString();
                payOrderModel.appId = optStringOr(business, "appid", "");
                payOrderModel.packageValue = optStringOr(business, "package", "");
                payOrderModel.prepayId = optStringOr(business, "prepayid", "");
                payOrderModel.partnerId = optStringOr(business, "partnerid", "");
                payOrderModel.nonceStr = optStringOr(business, "noncestr", "");
                payOrderModel.timestamp = optStringOr(business, "timestamp", "");
                payOrderModel.sign = optStringOr(business, "sign", "");
                payOrderModel.preEntrustwebId = optStringOr(business, "pre_entrustweb_id", "");
            }
        }
        return payOrderModel;
    }
}
