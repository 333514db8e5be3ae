/*
 * Keeps the JSON object it was built from in a public field, without parsing it.
 */
package pay.order;

import org.json.JSONObject;

import app.pay.model2.JsonBean;

public class PayBaseModel extends JsonBean {
    public JSONObject json;

    public PayBaseModel(JSONObject json) {
        this.json = json;
    }

}
