/*
 * Stands in for the JSON object class the Alipay SDK bundles under org.json.alipay (the SDK is not
 * served here): a JSON object whose nested arrays and objects come back as a and b again. Built on
 * the platform's org.json.
 */
package org.json.alipay;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class b {
    final JSONObject object;

    b(JSONObject object) {
        this.object = object;
    }

    public b(String json) {
        this(parse(json));
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public b(Map<String, Object> values) {
        this(new JSONObject(values));
    }

    /** The text as a quoted JSON string. */
    public static String c(String text) {
        return JSONObject.quote(text);
    }

    /** Whether the object holds name. */
    public boolean b(String name) {
        return object.has(name);
    }

    /** The value of name, an a or b where it is an array or object. */
    public Object a(String name) {
        return org.json.alipay.a.wrap(object.opt(name));
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
