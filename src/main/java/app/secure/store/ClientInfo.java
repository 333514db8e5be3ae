package app.secure.store;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.area.AreaHelper;

/**
 * The client's identity in requests and pingbacks: its build type (set once at start from
 * qiyi.properties or the device, QyProperties), the platform codes derived from it (pf, p, p1:
 * "2", "22", "2_22_222" for the phone build, "2", "21", "2_21_212" for the tablet build) and its
 * version; and whether it runs in an international area mode.
 */
public final class ClientInfo {

    public enum ClientType { GPHONE, GPAD, GPLAY, PPS, OTHER }

    public static ClientType clientType = ClientType.GPHONE;

    /** Version code of the installed client, known once getClientVersion has run. */
    public static int clientVersion;

    private ClientInfo() {
    }

    public static boolean isPad() {
        return clientType == ClientType.GPAD;
    }

    public static boolean isTablet() {
        return isPad();
    }

    /** pf, p and p1 of the client. */
    public static String[] getPlatformParams(Context context) {
        return isPad() ? new String[]{"2", "21", "2_21_212"} : new String[]{"2", "22", "2_22_222"};
    }

    public static String getPlatformCode(Context context) {
        return getPlatformParams(context)[2];
    }

    public static String getPlatform(Context context) {
        return getPlatformCode(context);
    }

    public static String encodeParam(Context context) {
        return getPlatformCode(context);
    }

    /** The version name with '_' between its parts ("12.3.45" gives "12_3_45"). */
    public static String getClientVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            clientVersion = info.versionCode;
            return info.versionName == null ? "" : info.versionName.replace('.', '_');
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    /** The area mode is set and is not mainland China. */
    public static boolean isInternational() {
        String mode = AreaHelper.getAreaModeInstance().area;
        return mode != null && !mode.isEmpty() && !"cn".equals(mode);
    }

    /** International clients take their language from the area mode. */
    public static boolean useModeLanguage() {
        return isInternational();
    }

    /** International clients send the language code in lower case. */
    public static boolean shouldLowerCase() {
        return isInternational();
    }
}
