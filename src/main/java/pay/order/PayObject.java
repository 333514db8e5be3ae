package pay.order;

import org.json.JSONObject;

/**
 * Wraps the payObject JSON from OrderInfo without reading any of its fields.
 */
public class PayObject extends PayBaseModel {

    public PayObject(JSONObject json) {
        super(json);
    }

}
