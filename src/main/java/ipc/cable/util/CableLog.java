/*
 * Static logging helpers that prefix tags with "Cable_", format the message with String.format and
 * send it to a logger built lazily from CableOptions. Debug output depends on the options' debug
 * setting.
 */
package ipc.cable.util;

import android.util.Log;

import ipc.cable.CableOptions;

public class CableLog {
    public static volatile CableOptions.Logger logger;

    public static CableOptions.Logger getLogger() {
        // Double-checked locking on the volatile field creates the logger only once, even when
        // threads race.
        if (logger == null) {
            synchronized (CableLog.class) {
                if (logger == null) {
                    logger = CableOptions.getInstance().createLogger();
                }
            }
        }
        return logger;
    }


    public static void logDebug(String tag, String content, Object... format) {
        // Debug messages are skipped entirely, formatting included, unless the options report
        // debug mode.
        if (CableOptions.getInstance().isDebug()) {
            getLogger().d(tagOf(tag), String.format(content, format));
        }
    }

    public static void logError(String tag, String content, Object... format) {
        // Errors and warnings are always formatted and logged, regardless of the debug setting.
        getLogger().e(tagOf(tag), String.format(content, format));
    }

    public static void logWarn(String tag, String content, Object... format) {
        getLogger().w(tagOf(tag), String.format(content, format));
    }

    public static String tagOf(String tag) {
        return "Cable_" + tag;
    }

    /**
     * 通过 logcat 输出日志
     */
    public static class LogcatPrinter implements CableOptions.Logger {

        @Override
        public void d(String tag, String content) {
            Log.d(tag, content);
        }

        @Override
        public void e(String tag, String content) {
            Log.e(tag, content);
        }

        @Override
        public void w(String tag, String content) {
            Log.w(tag, content);
        }
    }
}
