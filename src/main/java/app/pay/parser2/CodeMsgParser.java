/*
 * Copies only the top-level code and msg strings into a CodeMsgResult; nothing else from the
 * response reaches the result.
 */
package app.pay.parser2;

import org.json.JSONObject;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.model4.CodeMsgResult;

public class CodeMsgParser extends JsonParser {

    @Override
    public JsonResultBase parseJson(JSONObject json) {
        CodeMsgResult result = new CodeMsgResult();
        result.code = getString(json, "code");
        result.msg = getString(json, "msg");
        String data = getString(json, "data");

        return result;
    }

}
