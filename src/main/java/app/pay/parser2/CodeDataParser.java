/*
 * Reads a CodeDataResult from the top level only, taking data as a string rather than as a nested
 * object; the result holds just code and data.
 */
package app.pay.parser2;

import org.json.JSONObject;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.model4.CodeDataResult;

public class CodeDataParser extends JsonParser {

    @Override
    public JsonResultBase parseJson(JSONObject json) {
        CodeDataResult result = new CodeDataResult();
        result.code = getString(json, "code");
        String msg = getString(json, "msg");
        result.data = getString(json, "data");

        return result;
    }

}
