package app.authcheck;

import org.json.JSONArray;
import org.json.JSONObject;

import app.passport.json.JsonUtils;

/**
 * Helpers for the login callbacks: null-safe reads of the passport responses and the
 * new-registration flag.
 */
public final class AuthHelper {

    private AuthHelper() {
    }

    public static String optJsonString(JSONObject json, String key) {
        return JsonUtils.optJsonString(json, key);
    }

    public static JSONObject optJsonObject(JSONObject json, String key) {
        return JsonUtils.optJsonObject(json, key);
    }

    public static JSONObject optJsonObjectAt(JSONArray array, int index) {
        return JsonUtils.optJsonObjectAt(array, index);
    }

    public static long optJsonLong(JSONObject json, String key) {
        return JsonUtils.optJsonLong(json, key);
    }

    /**
     * Records whether the signed-in user has just registered.
     */
    public static void setNewRegUser(boolean newRegUser) {
        PassportHelper.setNewRegUser(newRegUser);
    }
}
