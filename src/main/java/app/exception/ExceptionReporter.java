package app.exception;

import android.text.TextUtils;

import org.velreren.android.bizexception.QYExceptionReporterProxy;

import app.debuglog.DebugLog;

/**
 * Reports caught exceptions: each one is wrapped in a BizException that carries where it came
 * from, and handed to the reporter proxy, which passes it on asynchronously to the reporter set
 * at start-up. The report* helpers also log the message while debug logging is on.
 */
public final class ExceptionReporter {

    private static final String DEFAULT_TAG = "ExceptionReporter";

    private ExceptionReporter() {
    }

    /**
     * Reports throwable with its module, tag, level (for example "3") and extra text; any of the
     * four may be null. A null throwable is not reported.
     */
    public static void report(Throwable throwable, String module, String tag, String level, String extra) {
        if (throwable == null) {
            return;
        }
        BizException exception = new BizException(throwable);
        exception.setBizMessage(buildMessage(module, tag, level, extra));
        QYExceptionReporterProxy.reportAsync(exception);
    }

    public static void report(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        QYExceptionReporterProxy.reportAsync(new BizException(throwable));
    }

    public static void reportException(Throwable throwable) {
        reportThrowableWithTag(DEFAULT_TAG, throwable);
    }

    public static void reportThrowable(Throwable throwable) {
        reportThrowableWithTag(DEFAULT_TAG, throwable);
    }

    /**
     * An empty tag is logged and reported as "ExceptionReporter".
     */
    public static void reportThrowableWithTag(String tag, Throwable throwable) {
        String logTag = TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
        if (throwable != null && throwable.getMessage() != null) {
            DebugLog.debug(logTag, throwable.getMessage());
        }
        if (throwable != null && DebugLog.debugEnabled) {
            throwable.printStackTrace();
        }
        report(throwable, logTag, logTag, "3", null);
    }

    /**
     * Example: ("passport", "PB--->", "3", null) gives "module=passport;tag=PB--->;level=3".
     */
    private static String buildMessage(String module, String tag, String level, String extra) {
        StringBuilder builder = new StringBuilder();
        append(builder, "module", module);
        append(builder, "tag", tag);
        append(builder, "level", level);
        append(builder, "extra", extra);
        return builder.toString();
    }

    private static void append(StringBuilder builder, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append(';');
        }
        builder.append(key).append('=').append(value);
    }
}
