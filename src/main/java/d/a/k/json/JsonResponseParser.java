/*
 * Response parser that builds a JSONObject from the body text; malformed text makes the JSONObject
 * constructor throw JSONException, which parseField passes on.
 */
package d.a.k.json;

import net.jalvovia.parser.AbstractResponseParser;

import org.json.JSONObject;

public class JsonResponseParser extends AbstractResponseParser<JSONObject> {
    @Override
    public Object parseField(String body, String encoding) throws Exception {
        return new JSONObject(body);
    }

    public JsonResponseParser(ResponseTag tag) {}
}
