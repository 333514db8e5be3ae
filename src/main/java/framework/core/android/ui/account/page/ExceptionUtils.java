package framework.core.android.ui.account.page;

import android.text.TextUtils;

import app.exception.ExceptionReporter;
import app.debuglog.DebugLog;

/**
 * 异常处理工具：调试开关打开时打印日志和堆栈，并把异常交给异常上报。
 */
public final class ExceptionUtils {

    private static final String TAG = "ExceptionUtils";

    private ExceptionUtils() {
    }

    /**
     * Prints the stack trace only when debug logging is on; release builds stay quiet.
     */
    public static void printStackTrace(Throwable throwable) {
        if (throwable != null && DebugLog.debugEnabled) {
            throwable.printStackTrace();
        }
    }

    public static void reportException(Exception exception) {
        reportThrowableWithTag(TAG, exception);
    }

    public static void reportThrowable(Throwable throwable) {
        reportThrowableWithTag(TAG, throwable);
    }

    /**
     * An empty tag falls back to "ExceptionUtils" for the debug log only; the report always uses
     * the fixed tag.
     */
    public static void reportThrowableWithTag(String tag, Throwable throwable) {
        if (throwable != null && throwable.getMessage() != null) {
            DebugLog.debug(TextUtils.isEmpty(tag) ? TAG : tag, throwable.getMessage());
        }
        printStackTrace(throwable);
        ExceptionReporter.report(throwable, TAG, TAG, "3", null);
    }
}
