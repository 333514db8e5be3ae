package passport;

import org.json.JSONObject;

import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;

/**
 * Account lookups for the device and login pages: the logged-in user's phone, area code and
 * cookie, the platform check of a device, and the JSON and setting helpers of the passport
 * module. The work is done by PassportUtils and PassportHelper.
 */
public final class AccountHelper {

    private AccountHelper() {
    }

    /**
     * The logged-in user's phone number; null when logged out.
     */
    public static String getPhone() {
        return PassportUtils.getPhone();
    }

    public static String getAreaCode() {
        return PassportUtils.getAreaCode();
    }

    public static String getCookieQencry() {
        return PassportUtils.getCookieQencry();
    }

    /**
     * True for the web platforms "pcw", "ios_h5" and "android_h5".
     */
    public static boolean isWebPlatform(String platform) {
        return psdk.core.account.common.PassportUtils.isWebPlatform(platform);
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

    public static void setIconHidden(boolean hidden) {
        PassportHelper.setIconHidden(hidden);
    }
}
