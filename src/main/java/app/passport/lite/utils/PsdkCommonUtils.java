package app.passport.lite.utils;

import org.json.JSONObject;

import app.authcheck.PassportHelper;

/**
 * JSON and user-setting helpers of the lite login and profile pages; the work is done by
 * PassportHelper.
 */
public final class PsdkCommonUtils {

    private PsdkCommonUtils() {
    }

    /**
     * "" when the object is null, the key empty or the value missing.
     */
    public static String optJsonString(JSONObject json, String key) {
        return PassportHelper.optJsonString(json, key);
    }

    public static JSONObject optJsonObject(JSONObject json, String key) {
        return PassportHelper.optJsonObject(json, key);
    }

    public static boolean isIconHidden() {
        return PassportHelper.isIconHidden();
    }

    public static boolean isIconAuditing() {
        return PassportHelper.isIconAuditing();
    }

    public static String getSpNameForUser(String userId) {
        return PassportHelper.getSpNameForUser(userId);
    }

    /**
     * The user id the fingerprint login is bound to, falling back as PassportHelper does.
     */
    public static String getFingerUserIdFallback() {
        return PassportHelper.getFingerUserIdFallback();
    }

    /**
     * Reads the account-merge data of a login answer, with the security phone and its area code.
     */
    public static void parseMergeBean(JSONObject data, String phone, String areaCode) {
        PassportHelper.parseMergeBean(data, phone, areaCode);
    }
}
