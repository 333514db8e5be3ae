/*
 * Builds a PayOrderData from an order response, first unwrapping a response.result envelope when
 * the top level has a "response" key. From the result it takes code, message and service fields,
 * and from its data object the order and signing fields, trying a second key spelling for several
 * of them when the first is blank. A missing result or data object leaves the matching fields
 * unset.
 */
package app.pay.parser;

import app.pay.model2.PayParser;
import app.pay.model2.SortableBean;
import app.pay.model3.PayOrderData;
import app.util2.AppUtils;

import org.json.JSONObject;

/**
 * description：下单的返回结果
 */
public class ResponseParser extends PayParser {

    @Override
    public SortableBean parse(JSONObject json) {


        PayOrderData model = new PayOrderData();

        if (json.has("response")) {
            JSONObject responseObj = json.optJSONObject("response");
            JSONObject headerObj = responseObj.optJSONObject("header");
            optStringOr(headerObj, "respcode", "");
            optStringOr(headerObj, "reason", "");


            json = responseObj.optJSONObject("result");
        }

        if (json != null) {

            // org.json optString gives "" for a missing key, so absent fields become empty
            // strings, not null.
            model.code = json.optString("code");
            model.message = json.optString("message");
            if (AppUtils.isBlank(model.message)) {
                model.message = json.optString("msg");
            }

            model.payType = json.optString("payType");
            model.serviceCode = json.optString("serviceCode");
            model.peopleId = json.optString("peopleId");

            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // optString turns a nested object into its JSON text, so content is filled whether
                // the server sends text or an object.
                model.content = data.optString("content");
                JSONObject content = data.optJSONObject("content");

                if (content != null) {
                    content.optString("is_fp_open");

                }

                model.orderCode = data.optString("orderCode");
                model.sign = data.optString("sign");
                model.timestamp = data.optString("timestamp");
                // Each second spelling is tried only when the first is blank; for example, data
                // holding only "timeStamp": "x" still gives timestamp "x".
                if (AppUtils.isBlank(model.timestamp)) {
                    model.timestamp = data.optString("timeStamp");
                }

                model.nonceStr = data.optString("noncestr");
                if (AppUtils.isBlank(model.nonceStr)) {
                    model.nonceStr = data.optString("nonceNum");
                }

                model.packageValue = data.optString("package");

                model.partnerId = data.optString("partnerid");
                if (AppUtils.isBlank(model.partnerId)) {
                    model.partnerId = data.optString("partnerId");
                }
                model.prepayId = data.optString("prepayid");
                if (AppUtils.isBlank(model.prepayId)) {
                    model.prepayId = data.optString("prepayId");
                }

                // order_code and orderCode are separate keys; rawOrderCode keeps the snake-case
                // one.
                model.rawOrderCode = data.optString("order_code");
                model.orderCode = data.optString("orderCode");

                data.optString("redirectUrl");

                // These reads pass "" as an explicit fallback, the same result optString gives for
                // a missing key.
                model.orderId = data.optString("orderId", "");
                model.url = data.optString("url", "");
            }
        }
        return model;
    }
}
