/*
 * Fills a PromoDetail from a discount response: code comes from the top level and, when data is
 * present, so do the off price, flags, user name, token and list of text lines.
 */
package app.pay.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.model4.PromoDetail;

public class PromoDetailParser extends JsonParser {

    @Override
    public JsonResultBase parseJson(JSONObject json) {
        PromoDetail result = new PromoDetail();
        result.code = getString(json, "code");
        String msg = getString(json, "msg");
        JSONObject data = getJsonObject(json, "data");
        if (data != null)  {
            result.offPrice = getInt(data, "off_price");
            result.hasOff = getBoolean(data, "has_off", false);

            // bindMobile, display, userName and accessToken are camelCase keys, while off_price
            // and has_off are snake_case; both booleans default to false.
            result.bindMobile = getBoolean(data, "bindMobile", false);
            result.display = getBoolean(data, "display", false);
            result.userName = getString(data, "userName");
            result.accessToken = getString(data, "accessToken");

            JSONArray docs = getJsonArray(data, "docs");
            // docs stays null when the array is absent but becomes an empty list for an empty
            // array, so null and empty mean different things; optString gives one string per
            // element, in order.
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
