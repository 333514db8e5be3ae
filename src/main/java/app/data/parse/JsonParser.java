/*
 * Implements the ResponseParser hook. It decodes the response bytes to text, logs it, builds a
 * JSONObject and passes it to the subclass's parseJson. It then stores the raw text on the result
 * when the subclass left rawJson empty. Null data, an out-of-memory decode, empty text or invalid
 * JSON all yield null.
 */
package app.data.parse;

import android.text.TextUtils;

import net.jalvovia.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

import app.debuglog.DebugLog;
import app.util2.AppUtils;

/**
 * Json格式解析类
 */

public abstract class JsonParser extends JsonBean  implements ResponseParser {

    public final String tag = getClass().getSimpleName();

    @Override
    public Object parse(byte[] data, String charSet) {
        String jsonStr = null;
        try {
            if (data != null) {
                jsonStr = new String(data, charSet);
            }
        } catch (Exception e) {
            // Reached only when decoding with charSet throws, such as an unknown charset name;
            // data is then decoded with the platform default charset.
            jsonStr = new String(data);
        } catch (OutOfMemoryError e) {
            jsonStr = null;
        }

        JsonResultBase result = null;
        try {
            DebugLog.debugArgs("FinanceParsers", tag, "result = ", jsonStr);
        } catch (Exception e) {
            AppUtils.logError(e);
        }

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                result = parseJson(new JSONObject(jsonStr));
                // Subclasses may set rawJson themselves; it is filled here only when still empty,
                // so their value is kept.
                if (result != null && TextUtils.isEmpty(result.rawJson)) {
                    result.rawJson = jsonStr;
                }
            } catch (JSONException e) {
                AppUtils.logError(e);
            }
        }
        return result;
    }

    public abstract JsonResultBase parseJson(JSONObject jsonObj);

}
