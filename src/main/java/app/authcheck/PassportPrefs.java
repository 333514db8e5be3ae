package app.authcheck;

import app.util5.StringUtils;
import passport.pingback.LoginRecordStore;

/**
 * The passport settings the login and password pages read and write: whether the password is
 * shown as typed, the guide after registering, the per-user settings file and area code, the
 * last login way, and the device name and id sent with requests. The settings themselves are
 * kept by PassportHelper and LoginRecordStore.
 */
public final class PassportPrefs {

    private PassportPrefs() {
    }

    public static boolean isWordInputShown() {
        return PassportHelper.isWordInputShown();
    }

    public static void setWordInputShow(boolean show) {
        PassportHelper.setWordInputShow(show);
    }

    public static boolean isGuideEditAfterRegister() {
        return PassportHelper.isGuideEditAfterRegister();
    }

    /**
     * Name of the settings file of the user with this id.
     */
    public static String getSpNameForUser(String userId) {
        return PassportHelper.getSpNameForUser(userId);
    }

    /**
     * Keeps the area code the user last logged in with, in that user's settings file.
     */
    public static void saveUserArea(String userId, String areaCode) {
        PassportHelper.saveUserArea(userId, areaCode);
    }

    /**
     * The last login way recorded, such as a login type number or "login_last_by_finger".
     */
    public static String getLastLoginWay() {
        return LoginRecordStore.getLastLoginType();
    }

    public static String getDeviceName() {
        return StringUtils.getDeviceName();
    }

    public static String getDeviceId() {
        return StringUtils.getDeviceId();
    }
}
