package passport.pingback;

import android.content.Context;
import android.text.TextUtils;

import app.authcheck.PassportHelper;
import app.privacy.api.PrivacyApi;

/**
 * What the passport remembers of the last login on this device: the way the user logged in (a
 * page name such as "LoginBySMSUI", a marker such as "login_last_by_finger", or the number of a
 * third-party type), the region last picked, and a phone waiting for its login to finish. All of
 * it lives in the passport preferences, so it outlasts the process.
 */
public final class LoginRecordStore {
    private static final String SP = "com.iqiyi.passportsdk.SharedPreferences";
    private static final String KEY_LAST_WAY = "PSDK_LAST_LOGIN_WAY";
    private static final String KEY_AREA_CODE = "PSDK_LAST_AREA_CODE";
    private static final String KEY_AREA_NAME = "PSDK_LAST_AREA_NAME";
    private static final String KEY_PENDING_PHONE = "PSDK_PENDING_PHONE";
    private static final String KEY_LOGIN_PHONE = "PSDK_LAST_LOGIN_PHONE";

    /** The login page a flow was started from, until that flow ends. */
    private static String startedPage;

    private LoginRecordStore() {
    }

    /** Keeps the way of a successful login as the last one. */
    public static void record(String way) {
        PassportHelper.putStringSetting(KEY_LAST_WAY, way == null ? "" : way, SP);
    }

    public static String getLastLoginType() {
        return PassportHelper.getStringSetting(KEY_LAST_WAY, "", SP);
    }

    /** True when the last login was by a third-party type, kept as its number. */
    public static boolean hasLoginRecord() {
        String way = getLastLoginType();
        return !TextUtils.isEmpty(way) && TextUtils.isDigitsOnly(way);
    }

    public static void clearRecord() {
        startedPage = null;
        record("");
    }

    /** A login flow starts on this page; markEnd records it once the login went through. */
    public static void markStart(String page) {
        startedPage = page;
    }

    public static void markEnd(String page) {
        if (startedPage == null || startedPage.equals(page)) {
            record(page);
        }
        startedPage = null;
    }

    public static void saveAreaCode(String areaCode) {
        PassportHelper.putStringSetting(KEY_AREA_CODE, areaCode == null ? "" : areaCode, SP);
    }

    public static void saveAreaName(String areaName) {
        PassportHelper.putStringSetting(KEY_AREA_NAME, areaName == null ? "" : areaName, SP);
    }

    public static String getLastAreaCode() {
        return PassportHelper.getStringSetting(KEY_AREA_CODE, "", SP);
    }

    public static String getLastAreaName() {
        return PassportHelper.getStringSetting(KEY_AREA_NAME, "", SP);
    }

    /** A phone whose login waits for the user info; the login success stores it with the user. */
    public static void savePendingPhone(String phone) {
        PassportHelper.putStringSetting(KEY_PENDING_PHONE, phone == null ? "" : phone, SP);
    }

    public static String getPendingPhone() {
        return PassportHelper.getStringSetting(KEY_PENDING_PHONE, "", SP);
    }

    /** The phone of a login by one-time key. */
    public static void saveRecord(String phone) {
        PassportHelper.putStringSetting(KEY_LOGIN_PHONE, phone == null ? "" : phone, SP);
    }

    /** The device id sent as "imei"; "" when the privacy rules give none. */
    public static String getSecret() {
        Context context = PassportHelper.getAppContext();
        String imei = context == null ? null : PrivacyApi.getImei(context);
        return imei == null ? "" : imei;
    }

    /** The network address sent as "mac"; "" when none can be read. */
    public static String getAppKey() {
        Context context = PassportHelper.getAppContext();
        String mac = context == null ? null : PrivacyApi.getMac(context, "");
        return mac == null ? "" : mac;
    }
}
