package app.authcheck;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.lite.ui.PassportUtils;
import passport.pingback.PassportStatistics;

/**
 * The passport module's helpers under the name its pages use. The JSON readers, the per-user
 * display flags, the popups and the user's preference names are PassportHelper's, so this class
 * extends it; it adds the few helpers PassportHelper lacks, which forward to the passport
 * utilities and statistics.
 */
public class PsdkHelper extends PassportHelper {

    public static String optString(JSONObject json, String key) {
        return optJsonString(json, key);
    }

    /**
     * The object at the index, or null for a null array or an index out of range.
     */
    public static JSONObject optJsonObject(JSONArray array, int index) {
        return optJsonObjectAt(array, index);
    }

    /**
     * Opens the youth-mode page when youth mode is on; false, without navigating, when it is off.
     */
    public static boolean openYouthMode() {
        return PassportUtils.openYouthMode();
    }

    /**
     * The login page to open for the last way the user logged in.
     */
    public static int getLoginPageType() {
        return PassportUtils.getLoginPageType();
    }

    public static void reportException(Throwable throwable) {
        PassportUtils.reportThrowable(throwable);
    }

    public static void logException(String tag, Throwable throwable) {
        PassportUtils.reportThrowableWithTag(tag, throwable);
    }

    /**
     * Records one step of refreshing the user info as a QoS pingback: 0 start, 1 done, 5 success,
     * 2 or 6 not verified, 3 for A00101, 4 other failures or a cancel (with the message, if any).
     */
    public static void recordRefreshStep(int step, String msg) {
        Map<String, String> data = new HashMap<>();
        data.put("step", String.valueOf(step));
        data.put("msg", msg == null ? "" : msg);
        PassportStatistics.deliverToQos("11", "psdk_refresh", data);
    }
}
