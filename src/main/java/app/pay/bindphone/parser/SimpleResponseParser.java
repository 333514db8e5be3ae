/*
 * Builds a SimpleResponse from only the top-level "code" and "msg" keys; any "data" object in the
 * reply is ignored.
 */
package app.pay.bindphone.parser;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.bindphone.model.SimpleResponse;

import org.json.JSONObject;

public class SimpleResponseParser extends JsonParser {
    @Override
    public JsonResultBase parseJson(JSONObject json) {
        SimpleResponse simpleResponse = new SimpleResponse();
        simpleResponse.code = getString(json, "code");
        simpleResponse.message = getString(json, "msg");
        return simpleResponse;
    }
}
