/*
 * Parses a JSON reply into an ApiResult. The model's code comes from the code key, but its message
 * field is filled from the reply's msg key.
 */
package app.pay.parse;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.forpay.plus.model.ApiResult;

import org.json.JSONObject;

public class ApiResultParser extends JsonParser {
    @Override
    public JsonResultBase parseJson(JSONObject json) {
        ApiResult form = new ApiResult();
        form.code = getString(json, "code");
        form.message = getString(json, "msg");
        getString(json, "data");
        return form;
    }
}
