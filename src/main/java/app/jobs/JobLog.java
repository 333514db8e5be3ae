/*
 * Writes job-manager diagnostics to logcat and to a LogBuffer, and does nothing while logging is
 * off. The format methods skip empty patterns and report String.format failures through
 * ExceptionUtils instead of throwing them.
 */
package app.jobs;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import app.debuglog.LogBuffer;
import framework.core.android.ui.account.page.ExceptionUtils;

/**
 * 相关日志类，用来输出JobManager信息
 */

@SuppressLint("UseLogDirectly")
public class JobLog {

    /**
     * Copied once, when this class is first initialized, so setting JobManagerConfig.debugEnabled
     * afterwards does not turn logging on here.
     */
    public static boolean enabled = JobManagerConfig.debugEnabled;
    public static LogBuffer logger = new LogBuffer(300);

    /**
     * Unlike the format methods, the first argument becomes the logcat tag and the second is
     * logged as text without formatting.
     */
    public static void logDebug(String message, String buffer) {
        if (enabled) {
            Log.d(message, buffer);
            logger.add("JobManager_JqLog", "D", buffer);

        }
    }

    // 输出调试信息
    public static void logFormatDebug(String message, Object... args) {
        if (!enabled) {
            return;
        }

        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            String buffer = String.format(message, args);

            Log.d("JobManager_JqLog", buffer); // 直接输出到terminal,区别于inner的缓存

            logger.add("JobManager_JqLog", "D", buffer);
        } catch (Exception e) {
            ExceptionUtils.reportException(e);
        }

    }

    /**
     * Writes to logcat at debug level but records the entry in the buffer with level E.
     */
    public static void logFormatError(String message, Object... args) {
        if (!enabled) {
            return;
        }

        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            String buffer = String.format(message, args);

            Log.d("JobManager_JqLog", buffer); // 直接输出到terminal,区别于inner的缓存

            logger.add("JobManager_JqLog", "E", buffer);
        } catch (Exception e) {
            ExceptionUtils.reportException(e);
        }
    }

    public static void logException(Throwable t, String message, Object... args) {
        if (!enabled) {
            return;
        }

        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            String buffer = String.format(message, args);

            Log.d("JobManager_JqLog", buffer, t); // 直接输出到terminal,区别于inner的缓存

            // The buffer entry carries the stack trace text on the lines after the message.
            logger.add("JobManager_JqLog", "E", buffer + "\n" + Log.getStackTraceString(t));
        } catch (Exception e) {
            ExceptionUtils.reportException(e);
        }
    }

}
