package app.pingback.log;

import android.util.Log;

import pingback.api.PingbackTag;

public class PingbackLogger {
    

    public static PingbackTag logger = new DefaultLogger();

    public static boolean enabled = false;
	
	public static void debug(String tag, Object... args) {
        if (isEnabled()) {
            Log.d(tag, DefaultLogger.format(args));
        }
	}

	public static void errorThrowable(String tag, Throwable throwable) {
        if (isEnabled()) {
            // The throwable is passed to Log.e so its stack trace gets logged with the message.
            Log.e(tag, "Error: ", throwable);
        }
    }

	public static void error(String tag, Object... args) {
        if (isEnabled()) {
            Log.e(tag, DefaultLogger.format(args));
        }
	}
	
	public static void info(String tag, Object... args) {
        if (isEnabled()) {
            Log.i(tag, DefaultLogger.format(args));
        }
	}

    public static boolean isEnabled() {
        // Output depends on DefaultLogger.enabled, not on this class's own enabled field, and
        // needs a non-null logger.
        return logger != null && DefaultLogger.enabled;
    }

	public static void verbose(String tag, Object... args) {
        if (isEnabled()) {
            Log.v(tag, DefaultLogger.format(args));
        }
	}

	public static void warnThrowable(String tag, Throwable throwable) {
        if (isEnabled()) {
            // This overload logs only the throwable, with no message text.
            Log.w(tag, throwable);
        }
	}

	public static void warn(String tag, Object... args) {
        if (isEnabled()) {
            Log.w(tag, DefaultLogger.format(args));
        }
	}

    /**
     * Debug switch read by the pingback manager before its extra debug checks; off by default.
     */
    public static boolean DEBUG = false;

    /**
     * Debug switch read by the schedule manager before it logs its schedule; off by default.
     */
    public static boolean debug = false;

    /**
     * Same as isEnabled.
     */
    public static boolean isLoggable() {
        return isEnabled();
    }

    /**
     * Same as errorThrowable.
     */
    public static void logThrowable(String tag, Throwable throwable) {
        errorThrowable(tag, throwable);
    }
}
