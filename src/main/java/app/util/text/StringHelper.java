package app.util.text;

import android.util.Log;

import app.log2.MixLogger;

/**
 * String building helpers: start a builder with a first piece, close one with a last value and a
 * suffix, join two values, and log a built message.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    /**
     * Appends the value and the suffix and returns the whole text; a null value prints as "null".
     */
    public static String appendAndClose(StringBuilder builder, Object value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String concat(String first, Object second) {
        return first + second;
    }

    /**
     * Logs {@code message + value} under the tag at debug level.
     */
    public static void logConcat(String message, String value, String tag) {
        Log.d(tag, message + value);
    }

    /**
     * Writes the message of the exception after the given start as an error of the business's
     * mixed log.
     */
    public static void logExceptionMessage(Exception e, StringBuilder start, MixLogger logger, String business, String tag) {
        start.append(e.getMessage());
        logger.error(business, tag, start.toString());
    }
}
