/*
 * Fills a PromoResult from a discount response: code comes from the top level and, when data
 * exists, so do the off price, discount and gift flags, gift message and text lines. Compared with
 * PromoDetailParser, it keeps the gift fields but not the mobile, display, user name or token
 * values.
 */
package app.pay.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.model4.PromoResult;

public class PromoParser extends JsonParser {

    @Override
    public JsonResultBase parseJson(JSONObject json) {
        PromoResult result = new PromoResult();
        result.code = getString(json, "code");
        String msg = getString(json, "msg");
        JSONObject data = getJsonObject(json, "data");
        if (data != null)  {
            result.offPrice = getInt(data, "off_price");
            result.hasOff = getBoolean(data, "has_off", false);
            result.hasGift = getBoolean(data, "has_gift", false);
            result.giftMsg = getString(data, "gift_msg");
            boolean bindMobile = getBoolean(data, "bindMobile", false);
            boolean display = getBoolean(data, "display", false);
            String userName = getString(data, "userName");
            String accessToken = getString(data, "accessToken");

            // docs is null when the array is absent and an empty list when the array is empty;
            // optString gives one string per element, in array order.
            JSONArray docs = getJsonArray(data, "docs");
            if (docs != null) {
                result.docs = new ArrayList<String>();
                for (int i = 0; i < docs.length(); i++) {
                    String doc = docs.optString(i);
                    result.docs.add(doc);
                }
            }
        }

        return result;
    }

}
