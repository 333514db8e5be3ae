/*
 * Returns the whole response as its JSON text with no check of the code; a null response gives the
 * string "null".
 */
package passport.sdk.parser;

import org.json.JSONObject;

import app.passport.proxy.AbstractVipParser;

public class ResponseParser extends AbstractVipParser {
    @Override
    public Object parse(JSONObject response) {
        return String.valueOf(response);
    }
}
