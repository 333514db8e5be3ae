/*
 * Turns each raw response string into a JSONObject, which CommandModel.onSuccess casts back. Text
 * that is not valid JSON throws a JSONException.
 */
package app.share.ui;

import net.jalvovia.parser.AbstractResponseParser;

import org.json.JSONObject;

public class JsonResponseParser extends AbstractResponseParser<JSONObject> {
    public JsonResponseParser(ShareSession session) {}

    @Override
    public Object parseField(String data, String param) throws Exception {
        return new JSONObject(data);
    }
}
