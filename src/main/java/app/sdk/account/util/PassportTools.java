package app.sdk.account.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PassportHelper;

import org.json.JSONObject;

/**
 * Passport helpers the account flows and token callbacks use: stored settings, the current user,
 * JSON lookups and the login error dialog. The work is done by PassportHelper.
 */
public final class PassportTools {

    private PassportTools() {
    }

    public static void putLongSetting(String key, long value, String spName) {
        PassportHelper.putLongSetting(key, value, spName);
    }

    public static void putStringSetting(String key, String value, String spName) {
        PassportHelper.putStringSetting(key, value, spName);
    }

    public static void showLoginErrorDialog(Activity activity, String msg, DialogInterface.OnDismissListener dismissListener) {
        PassportHelper.showLoginErrorDialog(activity, msg, dismissListener);
    }

    public static void logPassport(String tag, String msg) {
        PassportHelper.logPassport(tag, msg);
    }

    public static UserInfo getUserInfo() {
        return PassportHelper.getUserInfo();
    }

    public static void setUserInfo(UserInfo userInfo) {
        PassportHelper.setUserInfo(userInfo);
    }

    public static String optJsonString(JSONObject json, String key) {
        return PassportHelper.optJsonString(json, key);
    }

    public static JSONObject optJsonObject(JSONObject json, String key) {
        return PassportHelper.optJsonObject(json, key);
    }

    public static int optJsonInt(JSONObject json, String key) {
        return PassportHelper.optJsonInt(json, key);
    }

    /**
     * Stores the finger type of the logged-in user.
     */
    public static void setUserFingerType(int type) {
        PassportHelper.setUserFingerType(type);
    }

    /**
     * The name of the preference file that holds the user's own settings.
     */
    public static String encodeKey(String userId) {
        return PassportHelper.getSpNameForUser(userId);
    }

    public static String getUserSpName() {
        return PassportHelper.getUserSpName();
    }

    /**
     * The id of the logged-in user, "" when logged out.
     */
    public static String getUserId() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        if (!PassportHelper.isLoggedIn() || userInfo.getLoginResponse() == null) {
            return "";
        }
        String userId = userInfo.getLoginResponse().getUserId();
        return userId == null ? "" : userId;
    }
}
