package beat.apm.crash.util;

/**
 * The crash SDK's log switch and message formatting; the launcher turns it on with a debug
 * crash config.
 */
public final class SdkLog {
    public static boolean enabled;

    private SdkLog() {
    }

    /** Joins the arguments into one log line. */
    public static String format(Object... args) {
        if (args == null || args.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            sb.append(arg);
        }
        return sb.toString();
    }
}
