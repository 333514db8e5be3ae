/*
 * Forwards the debug flag and log calls straight to DebugLog and keeps one static LogHolder
 * instance.
 */
package app.share.sina.log;

import app.debuglog.DebugLog;

public class LogUtil
{
    public static LogHolder holder = new LogHolder();

    public static boolean isDebug() {
        return DebugLog.isDebug;
    }

    public static void log(String subtag, Object... obj) {
        DebugLog.log(subtag, obj);
    }
}
