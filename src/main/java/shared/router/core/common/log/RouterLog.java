package shared.router.core.common.log;

import android.util.Log;

/**
 * Log of the page router. Debug and info lines are printed only while enabled is set; errors are
 * always printed. Lines go through logger, which prints to logcat.
 */
public final class RouterLog {

    /**
     * Prints one log line.
     */
    public interface Printer {
        void println(int priority, String tag, String msg);
    }

    /**
     * Whether the router prints its debug and info lines.
     */
    public static boolean enabled = false;

    /**
     * Whether the router's thread pool logs its rejected tasks.
     */
    public static boolean logEnabled = false;

    public static Printer logger = new Printer() {
        @Override
        public void println(int priority, String tag, String msg) {
            Log.println(priority, tag, msg);
        }
    };

    private RouterLog() {
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            logger.println(Log.DEBUG, tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            logger.println(Log.INFO, tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        logger.println(Log.ERROR, tag, msg);
    }
}
