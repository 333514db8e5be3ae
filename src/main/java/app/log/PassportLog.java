package app.log;

import app.debuglog.DebugLog;

/**
 * Debug log of the sign-in code, written under the "PassportLog" tag convention of the passport
 * pages: a tag such as "PBUserTable--->" followed by the message. Nothing is printed unless
 * debug logging is on.
 */
public final class PassportLog {

    private static final String TAG = "PassportLog";

    private PassportLog() {
    }

    public static void logPassport(String tag, String msg) {
        DebugLog.debug(tag, msg);
    }

    /**
     * Logs the parts joined in order, e.g. ("alter table ", "user_tbl", " error!") gives
     * "alter table user_tbl error!". The parts are only joined while debug logging is on.
     */
    public static void logFormat(String tag, Object... parts) {
        if (!DebugLog.debugEnabled) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                builder.append(part);
            }
        }
        DebugLog.debug(tag, builder.toString());
    }

    public static void log(String msg) {
        DebugLog.debug(TAG, msg);
    }
}
