/*
 * Builds an order reply from JSON: code and message are read with an empty-string default, and
 * dataType and data are built only when their keys hold objects, so either may stay null.
 */
package app.pay.model3;

import app.pay.model2.SortableBean;
import pay.order.OrderInfo;
import pay.order.PayTypeInfo;
import org.json.JSONObject;

public class PayResponse extends SortableBean {


    public PayResponse(JSONObject jO) {
        this.code = optStringOr(jO, "code","");
        message = optStringOr(jO, "message","");
        JSONObject jsonObject = optJSONObject2(jO, "dataType");
        if (jsonObject != null) {
            dataType = new PayTypeInfo(jsonObject);
        }
        optJSONObject2(jO, "payMetaData");

        JSONObject jsonObject1 = optJSONObject2(jO, "data");
        if (jsonObject1 != null) {
            data = new OrderInfo(jsonObject1);
        }
    }

    public String code;
    public String message;
    public PayTypeInfo dataType;
    public OrderInfo data;
}
