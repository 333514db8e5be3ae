/*
 * Reads payType and contentType from JSON with empty-string defaults. A nested payTypeMeta is
 * wrapped in PayTypeMeta only when present, and otherwise stays null.
 */
package pay.order;

import org.json.JSONObject;

import app.pay.model2.JsonBean;

public class PayTypeInfo extends JsonBean {
    public String payType;
    public String contentType;
    public PayTypeMeta payTypeMeta;

    public PayTypeInfo(JSONObject json) {
        optStringOr(json, "payCode", "");
        this.contentType = optStringOr(json, "contentType", "");
        this.payType = optStringOr(json, "payType", "");
        JSONObject payTypeMeta = optJSONObject2(json, "payTypeMeta");
        if (payTypeMeta != null) {
            this.payTypeMeta = new PayTypeMeta(payTypeMeta);
        }
    }

}
