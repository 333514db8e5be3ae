package app.passport.core.authcheck;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.authcheck.PassportHelper;

/**
 * Null-safe JSON helpers for the passport parsers: a null object, an empty key or an index out of
 * range gives the empty or default value instead of throwing.
 */
public final class JsonHelper {

    private JsonHelper() {
    }

    /**
     * Null objects and empty keys are ignored; a rejected put is logged instead of thrown.
     */
    public static void putJsonValue(JSONObject json, String key, Object value) {
        if (json == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Log.d("JsonUtil", String.valueOf(e.getMessage()));
        }
    }

    public static JSONArray optJsonArray(JSONObject json, String key) {
        return (json == null || TextUtils.isEmpty(key)) ? null : json.optJSONArray(key);
    }

    public static JSONObject optJsonObject(JSONObject json, String key) {
        return (json == null || TextUtils.isEmpty(key)) ? null : json.optJSONObject(key);
    }

    public static JSONObject optJsonObjectAt(JSONArray array, int index) {
        return (array == null || index < 0 || index >= array.length()) ? null : array.optJSONObject(index);
    }

    public static boolean optJsonBoolean(JSONObject json, String key, boolean defaultValue) {
        return (json == null || TextUtils.isEmpty(key)) ? defaultValue : json.optBoolean(key, defaultValue);
    }

    public static int optJsonIntOrDefault(JSONObject json, String key, int defaultValue) {
        return (json == null || TextUtils.isEmpty(key)) ? defaultValue : json.optInt(key, defaultValue);
    }

    public static long optJsonLongOrDefault(JSONObject json, String key, long defaultValue) {
        return (json == null || TextUtils.isEmpty(key)) ? defaultValue : json.optLong(key, defaultValue);
    }

    public static String optJsonString(JSONObject json, String key) {
        return optJsonStringOrDefault(json, key, "");
    }

    /**
     * A missing or empty stored value gives the default.
     */
    public static String optJsonStringOrDefault(JSONObject json, String key, String defaultValue) {
        if (json != null && !TextUtils.isEmpty(key)) {
            String value = json.optString(key, defaultValue);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return defaultValue;
    }

    /**
     * Reads the account-merge fields of a login response into the passport's merge bean, with the
     * phone number and area code the user typed.
     */
    public static void parseMergeBean(JSONObject data, String enteredPhone, String enteredAreaCode) {
        PassportHelper.parseMergeBean(data, enteredPhone, enteredAreaCode);
    }
}
