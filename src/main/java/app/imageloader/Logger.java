/*
 * Static logger that formats a tag and any number of values into one line and prints it through
 * android.util.Log when the level reaches logLevel.
 */
package app.imageloader;

import android.annotation.SuppressLint;
import android.util.Log;

/**
 * 打印日志类
 */
public class Logger {
    /**
     * Minimum priority that gets printed; with the default WARN, verbose and info calls print
     * nothing. Assigning it at runtime changes the threshold for every caller.
     */
    public static int logLevel = Log.WARN;

    /**
     * Joins the values with no separator after "[tag]:". A Throwable becomes a newline plus its
     * stack trace, and null becomes "null". Example: format("D", "n=", 3, null) gives
     * "[D]:n=3null".
     */
    public static String format(String tag, Object... msgs) {
        StringBuilder sb = new StringBuilder(10);
        sb.append("[").append(tag).append("]:");
        if (msgs != null && msgs.length > 0) {
            String format = null;
            for (Object msg : msgs) {
                if (msg instanceof Throwable) {
                    format = "\n" + Log.getStackTraceString((Throwable) msg);
                } else if (msg instanceof String) {
                    format = (String) msg;
                } else if (msg != null) {
                    format = msg.toString();
                } else {
                    format = "null";
                }
                sb.append(format);
            }
        }
        return sb.toString();
    }

    @SuppressLint("LogTagMismatch")
    public static void verbose(String tag, Object... msgs) {
        if (isLoggable(Log.VERBOSE)) {
            Log.println(Log.VERBOSE, tag, format(tag, msgs));
        }
    }

    @SuppressLint("LogTagMismatch")
    public static void info(String tag, Object... msgs) {
        if (isLoggable(Log.INFO)) {
            Log.println(Log.INFO, tag, format(tag, msgs));
        }
    }

    @SuppressLint("LogTagMismatch")
    public static void warn(String tag, Object... msgs) {
        if (isLoggable(Log.WARN)) {
            Log.println(Log.WARN, tag, format(tag, msgs));
        }
    }

    @SuppressLint("LogTagMismatch")
    public static void error(String tag, Object... msgs) {
        if (isLoggable(Log.ERROR)) {
            Log.println(Log.ERROR, tag, format(tag, msgs));
        }
    }

    /**
     * Log priorities rise from VERBOSE to ERROR, so a level passes when it is at or above
     * logLevel.
     */
    public static boolean isLoggable(int level) {
        return level >= logLevel;
    }

}
