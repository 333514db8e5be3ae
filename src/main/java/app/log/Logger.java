/*
 * Static logging helpers: a threshold level that a level can be checked against, and a formatter
 * that builds "[tag]:" followed by the text of each argument.
 */
package app.log;

import android.util.Log;

public class Logger {

    /**
     * log 输出等级
     */
    public static int logLevel = Log.DEBUG;

    public static String format(String tag, Object... objects) {
        StringBuilder sb = new StringBuilder(10);
        sb.append("[");
        sb.append(tag);
        sb.append("]:");
        if (objects != null && objects.length > 0) {
            for (Object object : objects) {
                String log;
                // Throwables start on a new line and add their full stack trace, and null becomes
                // "null"; arguments are joined with no separator, so format("T", "a", 1) gives
                // "[T]:a1".
                if (object instanceof Throwable) {
                    sb.append("\n");
                    log = Log.getStackTraceString((Throwable) object);
                } else if (object instanceof String) {
                    log = (String) object;
                } else if (object != null) {
                    log = object.toString();
                } else {
                    log = "null";
                }
                sb.append(log);
            }
        }
        return sb.toString();
    }

    public static boolean isLoggable(int logLevel) {
        // A level passes when it is at or above the threshold; with the default DEBUG, INFO passes
        // and VERBOSE does not.
        return logLevel >= Logger.logLevel;
    }
}
