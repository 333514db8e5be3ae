/*
 * Builds a CardStatusResponse from a reply. "code" and "msg" come from the top level, and hasCards
 * and hasPwd are read from the nested "data" object. Both flags stay false when that object or
 * either key is absent.
 */
package app.pay.bindphone.parser;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.bindphone.model.CardStatusResponse;

import org.json.JSONObject;

public class CardStatusResponseParser extends JsonParser {
    @Override
    public JsonResultBase parseJson(JSONObject json) {
        CardStatusResponse cardStatusResponse = new CardStatusResponse();
        cardStatusResponse.code = getString(json, "code");
        cardStatusResponse.message = getString(json, "msg");
        JSONObject data = getJsonObject(json, "data");
        if (data != null) {
            cardStatusResponse.hasCards = getBoolean(data, "hasCards",false);
            cardStatusResponse.hasPwd = getBoolean(data, "hasPwd",false);
        }
        return cardStatusResponse;
    }
}
