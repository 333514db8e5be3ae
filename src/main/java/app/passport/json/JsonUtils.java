package app.passport.json;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.authcheck.PassportHelper;

/**
 * Null-safe JSON reads and writes for passport responses: a null object, an empty key or an index
 * out of range gives the empty or default value instead of throwing.
 */
public final class JsonUtils {

    private JsonUtils() {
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

    /**
     * The index is range-checked first, so -1 or length returns null rather than throwing.
     */
    public static JSONObject optJsonObjectAt(JSONArray array, int index) {
        return (array == null || index < 0 || index >= array.length()) ? null : array.optJSONObject(index);
    }

    public static int optJsonInt(JSONObject json, String key) {
        return (json == null || TextUtils.isEmpty(key)) ? 0 : json.optInt(key, 0);
    }

    public static long optJsonLong(JSONObject json, String key) {
        return (json == null || TextUtils.isEmpty(key)) ? 0L : json.optLong(key, 0L);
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

    public static String readString(JSONObject json, String key) {
        return optJsonString(json, key);
    }

    public static JSONObject readObj(JSONObject json, String key) {
        return optJsonObject(json, key);
    }

    public static boolean readBoolean(JSONObject json, String key, boolean defaultValue) {
        return (json == null || TextUtils.isEmpty(key)) ? defaultValue : json.optBoolean(key, defaultValue);
    }

    /**
     * The preference file name of the signed-in user (the shared passport file when nobody is
     * signed in).
     */
    public static String getUserSpName() {
        return PassportHelper.getUserSpName();
    }
}
