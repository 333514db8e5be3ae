/*
 * Static logging helpers that write to the Android log under the tag "ImageLoader", each message
 * prefixed with "[type]:" and followed by its items joined without separators. isLoggable lets
 * through only WARN and above, so debug, verbose and info calls never print.
 */
package app.image.loader3;

import android.annotation.SuppressLint;
import android.util.Log;

public class ImageLogger {
    public static boolean enabled = false;

    @SuppressLint("LogTagMismatch")
    public static void debug(String type, Object... items) {
        if (isLoggable(Log.DEBUG)) {
            String msg = formatMessage(type, items);
            Log.println(Log.DEBUG, "ImageLoader", msg);
        }
    }

    @SuppressLint("LogTagMismatch")
    public static void verbose(String type, Object... items) {
        if (isLoggable(Log.VERBOSE)) {
            String msg = formatMessage(type, items);
            Log.println(Log.VERBOSE, "ImageLoader", msg);
        }

    }

    @SuppressLint("LogTagMismatch")
    public static void info(String type, Object... items) {
        if (isLoggable(Log.INFO)) {
            String msg = formatMessage(type, items);
            Log.println(Log.INFO, "ImageLoader", msg);
        }
    }

    @SuppressLint("LogTagMismatch")
    public static void warn(String type, Object... items) {
        if (isLoggable(Log.WARN)) {
            String msg = formatMessage(type, items);
            Log.println(Log.WARN, "ImageLoader", msg);
        }
    }

    @SuppressLint("LogTagMismatch")
    public static void error(String type, Object... items) {
        if (isLoggable(Log.ERROR)) {
            String msg = formatMessage(type, items);
            Log.println(Log.ERROR, "ImageLoader", msg);
        }
    }


    public static boolean isLoggable(int priority) {
        // Log.ERROR and ASSERT are above WARN and pass as well.
        return priority >= Log.WARN;
    }

    /**
     * Example: type "load" with items "count=" and 3 gives "[load]:count=3".
     */
    public static String formatMessage(String type, Object... items) {
        StringBuilder sb = new StringBuilder(10);
        sb.append("[").append(type).append("]:");
        // Null or empty items leave just the prefix.
        if (items != null && items.length > 0) {
            for (Object item : items) {
                String part;
                // A Throwable starts on a new line and contributes its full stack trace.
                if (item instanceof Throwable) {
                    sb.append("\n");
                    part = Log.getStackTraceString((Throwable) item);
                } else if (item instanceof String) {
                    part = (String) item;
                } else {
                    // Null items print as "null"; other objects use toString.
                    part = item != null ? item.toString() : "null";
                }
                sb.append(part);
            }
        }

        return sb.toString();
    }
}
