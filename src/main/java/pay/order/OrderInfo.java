/*
 * Reads orderCode, payUrl and payText from JSON, each defaulting to an empty string. A nested
 * payObject is wrapped in PayObject only when present, and otherwise stays null.
 */
package pay.order;

import org.json.JSONObject;

import app.pay.model2.SortableBean;

public class OrderInfo extends SortableBean {
    public String payText;
    public String payUrl;
    public String orderCode;
    public PayObject payObject;

    public OrderInfo(JSONObject json) {
        this.orderCode = optStringOr(json, "orderCode", "");
        this.payUrl = optStringOr(json, "payUrl", "");
        this.payText = optStringOr(json, "payText", "");
        JSONObject payObject = optJSONObject2(json, "payObject");
        if (payObject != null) {
            this.payObject = new PayObject(payObject);
        }
    }
}
