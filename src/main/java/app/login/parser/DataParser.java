/*
 * Returns the reply's "data" object unchanged, using the same JsonHelper lookup as the other
 * parsers.
 */
package app.login.parser;

import app.passport.core.authcheck.JsonHelper;
import app.passport.proxy.AbstractVipParser;

import org.json.JSONObject;

public class DataParser extends AbstractVipParser {
    @Override
    public Object parse(JSONObject json) {
        return JsonHelper.optJsonObject(json, "data");
    }
}
