/*
 * Stands in for the JSON array class the Alipay SDK bundles under org.json.alipay (the SDK is not
 * served here): a JSON array whose nested arrays and objects come back as a and b again. Built on
 * the platform's org.json.
 */
package org.json.alipay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class a {
    final JSONArray array;

    a(JSONArray array) {
        this.array = array;
    }

    public a(String json) {
        this(parse(json));
    }

    private static JSONArray parse(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public a(Collection<?> values) {
        this(new JSONArray(values));
    }

    /** The number of values. */
    public int a() {
        return array.length();
    }

    /** The value at index, an a or b where it is an array or object. */
    public Object a(int index) {
        return wrap(array.opt(index));
    }

    static Object wrap(Object value) {
        if (value instanceof JSONArray) {
            return new a((JSONArray) value);
        }
        if (value instanceof JSONObject) {
            return new b((JSONObject) value);
        }
        return value;
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
