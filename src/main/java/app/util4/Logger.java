/*
 * Writes debug and info messages to Android's Log only when the static enabled flag is set and the
 * tag is non-empty, joining the message parts into one string.
 */
package app.util4;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    /**
     * Defaults to false, so nothing is logged until a caller sets it.
     */
    public static boolean enabled;

    public static void logDebug(String tag, Object... objects) {
        if (enabled && !TextUtils.isEmpty(tag)) {
            String result = concat(objects);
            Log.d(tag, result);
        }
    }

    public static void logInfo(String tag, Object... objects) {
        if (enabled && !TextUtils.isEmpty(tag)) {
            String result = concat(objects);
            Log.i(tag, result);
        }
    }

    /**
     * Null parts are skipped rather than printed as "null"; for example concat("a", null, 3) gives
     * "a3".
     */
    public static String concat(Object... objects) {
        StringBuilder builder = new StringBuilder(100);
        for (Object object : objects) {
            if (object != null) {
                builder.append(String.valueOf(object));
            }
        }
        return builder.toString();
    }
}
