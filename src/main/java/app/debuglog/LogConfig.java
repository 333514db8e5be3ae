package app.debuglog;

/**
 * Configuration holder with no members.
 */
public class LogConfig {

    /**
     * The lowest android.util.Log priority written to the debug log; VERBOSE (2) writes all.
     */
    public static int level = android.util.Log.VERBOSE;
}
