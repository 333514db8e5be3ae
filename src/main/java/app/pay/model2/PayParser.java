/*
 * Connects the network layer's byte-level parse call to typed JSON models: the bytes become a
 * string, the string becomes a JSONObject, and the subclass's parse(JSONObject) builds the bean,
 * which then keeps the raw text. Null or blank input, and malformed JSON, all give null.
 */
package app.pay.model2;

import org.json.JSONException;
import org.json.JSONObject;

import net.jalvovia.ResponseParser;
import app.util2.AppUtils;
import app.imageloader.Logger;

public abstract class PayParser<T extends SortableBean> extends JsonBean implements ResponseParser {

    public final String tag = this.getClass().getSimpleName();

    public Object parse(byte[] bytes, String charset) {
        T temp = null;
        String rawJson = null;

        if (bytes != null) {
            try {
                // An unsupported or null charset throws, so the catch decodes with the platform
                // default charset instead; running out of memory leaves the text null, which skips
                // parsing.
                rawJson = new String(bytes, charset);
            } catch (Exception e) {
                rawJson = new String(bytes);
            } catch (OutOfMemoryError e) {
                rawJson = null;
            }
        }

        try {
            Logger.info("PayParsers", this.tag, "result = ", rawJson);
        } catch (Exception e) {
            AppUtils.logError(e);
        }

        if (!AppUtils.isBlank(rawJson)) {
            try {
                JSONObject jsonRoot = new JSONObject(rawJson);
                temp = parse(jsonRoot);
                // Any raw text the subclass set itself is kept; only a blank one is filled with
                // the whole response.
                if (temp != null && AppUtils.isBlank(temp.rawJson)) {
                    temp.rawJson = rawJson;
                }
            } catch (JSONException e) {
                AppUtils.logError(e);
            }
        }

        return temp;
    }

    public abstract T parse(JSONObject jsonObject);
}
