package app.common.module.router.util;

import shared.router.core.common.log.RouterLog;

/**
 * The router's formatted debug lines ("...%s", args), printed through RouterLog.
 */
public final class RouterDebugLog {

    private static final String TAG = "QYRouter";

    private RouterDebugLog() {
    }

    public static void debug(String format, Object... args) {
        RouterLog.debug(TAG, String.format(format, args));
    }

    public static void warn(String format, Object... args) {
        RouterLog.info(TAG, String.format(format, args));
    }
}
