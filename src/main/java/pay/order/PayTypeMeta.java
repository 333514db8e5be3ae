package pay.order;

import org.json.JSONObject;

/**
 * Holds the payTypeMeta JSON from PayTypeInfo as is, without reading any of its fields.
 */
public class PayTypeMeta extends PayBaseModel {

    public PayTypeMeta(JSONObject json) {
        super(json);
    }

}
