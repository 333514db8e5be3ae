/*
 * Static logging facade: every level method prints through printLog, which renders any stack trace
 * and hands the line to the printer LogDispatcher returns. The Formatted methods join their
 * arguments with concatArgs. For tags containing a fixed substring they also record the line in
 * one of two in-memory LogBuffer rings, even while printing is off. Many methods also force
 * creation of the LogCache singleton. The short aliases near the end forward unchanged to the main
 * methods.
 */
package app.debuglog;

import android.text.TextUtils;
import android.util.Log;

import app.util5.StringUtils;
import app.text.StringBuilderCache;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DebugLog {
    private final static ConcurrentHashMap<String, StringBuilder> stringBuilder = new ConcurrentHashMap<>();
    /**
     * Master switch read by printLog and the level methods, set through setDebugEnabled; while
     * false nothing is printed, though the Formatted methods may still fill the rings.
     */
    public static boolean debugEnabled;
    /**
     * Ring of the last 100 lines whose tag equals the exact tag tested with equals in
     * debugFormatted and errorFormatted.
     */
    public static final LogBuffer longBuffer = new LogBuffer(100);
    /**
     * Ring of the last 500 lines whose tag contains the substring tested in the Formatted methods,
     * at levels D, E and W.
     */
    public static final LogBuffer longBufferCache = new LogBuffer(500);

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
    private static final List<Object> v = new ArrayList<>();
    private static final SimpleDateFormat dv = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
    private static final List<Object> d = new ArrayList<>();
    private static final SimpleDateFormat di = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
    private static final List<Object> i = new ArrayList<>();
    private static final SimpleDateFormat dw = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
    private static final List<Object> w = new ArrayList<>();
    private static final SimpleDateFormat de = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
    private static final List<Object> e = new ArrayList<>();
    private static final SimpleDateFormat da = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
    private static final List<Object> a = new ArrayList<>();
    private static final SimpleDateFormat dk = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
    private static final List<Object> k = new ArrayList<>();
    private static final SimpleDateFormat dcountLog = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
    private static final List<Object> countLog = new ArrayList<>();
    /**
     * One StringBuilderCache per thread, created on first use, so concatArgs can reuse a builder
     * without locking.
     */
    public final static ThreadLocal<StringBuilderCache> stringBuilders = new ThreadLocal<StringBuilderCache>() {
        @Override
        public StringBuilderCache initialValue() {
            return new StringBuilderCache(128, "concateString");
        }
    };
    private static final LinkedHashMap<String, Object> tagCache = new LinkedHashMap<>();
    private static final ThreadPoolExecutor addLogExecutor = new ThreadPoolExecutor(2, 4,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(final Runnable r) {
                    return new Thread(r, "DebugLog_AddLog");
                }
            });



    /**
     * add log
     *
     * @param tag     日志TAG
     * @param message 日志内容
     */
    public static void debug(final String tag, final String message) {
        if (debugEnabled) {
            printLog(Log.DEBUG, tag, message, (Throwable)null, 0);
        }
        // getInstance creates the LogCache singleton on its first call and never returns null, so
        // requireNonNull here only forces that creation.
        Objects.requireNonNull(LogCache.getInstance());
    }

    /**
     * add log
     *
     * @param tag
     * @param throwable
     */
    public static void debugThrowable(final String tag, final Throwable throwable) {
        // Returns before touching throwable when debug is off; when on, throwable must be non-null
        // because getMessage is called on it.
        if (!debugEnabled) {
            return;
        }
        // A throwable without a message still logs under the fixed text, followed by the stack
        // trace that printLog appends.
        final String message = throwable.getMessage() != null ? throwable.getMessage() : "Exception Trace";
        printLog(Log.DEBUG, tag, message, throwable, 0);
    }

    /**
     * add log
     *
     * @param tag
     * @param args
     */
    public static void debugFormatted(final String tag, Object... args) {
        // A null or empty tag drops the call before any argument is joined.
        if (StringUtils.isNullOrEmpty(tag)) {
            return;
        }
        String message = null;
        // message stays null when debug is off and the tag lacks the substring, so nothing is
        // buffered or printed; with debug off but a matching tag, the line is still joined and
        // buffered.
        if (debugEnabled) {
            message = DebugLog.concatArgs(args);
        } else {
            Objects.requireNonNull(LogCache.getInstance());
            if (tag.contains("PLAY_SDK")) {
                message = DebugLog.concatArgs(args);
            } else if (tag.equals("PLAY_SDK_LOADLIB")) {
                message = DebugLog.concatArgs(args);
            }
        }
        // The exact tag tested below also contains this substring, so its lines go to both rings.
        if (tag.contains("PLAY_SDK")) {
            longBufferCache.add(tag, "D", message);
        }
        if (tag.equals("PLAY_SDK_LOADLIB")) {
            longBuffer.add(tag, "D", message);
        }
        if (debugEnabled) {
            printLog(Log.DEBUG, tag, message, (Throwable)null, 0);
        }
        Objects.requireNonNull(LogCache.getInstance());
    }

    /**
     * add log
     *
     * @param tag
     * @param message
     */
    public static void error(final String tag, final String message) {
        if (debugEnabled) {
            printLog(Log.ERROR, tag, message, (Throwable)null, 0);
        }
        Objects.requireNonNull(LogCache.getInstance());
    }

    /**
     * add log
     *
     * @param tag
     * @param throwable
     */
    public static void errorThrowable(final String tag, final Throwable throwable) {
        if (!debugEnabled) {
            return;
        }
        final String message = throwable.getMessage() != null ? throwable.getMessage() : "Exception Trace";
        printLog(Log.ERROR, tag, message, throwable, 0);
    }

    /**
     * add log
     *
     * @param tag
     * @param args
     */
    public static void errorFormatted(final String tag, Object... args) {
        // A null args array is dropped here along with an empty tag.
        if (StringUtils.isNullOrEmpty(tag) || args == null) {
            return;
        }
        String message = null;
        if (debugEnabled) {
            message = DebugLog.concatArgs(args);
        } else {
            Objects.requireNonNull(LogCache.getInstance());
            if (tag.contains("PLAY_SDK")) {
                message = DebugLog.concatArgs(args);
            } else if (tag.equals("PLAY_SDK_LOADLIB")) {
                message = DebugLog.concatArgs(args);
            }
        }
        if (tag.contains("PLAY_SDK")) {
            longBufferCache.add(tag, "E", message);
        }
        if (tag.equals("PLAY_SDK_LOADLIB")) {
            longBuffer.add(tag, "E", message);
        }
        Objects.requireNonNull(LogCache.getInstance());
        if (debugEnabled) {
            printLog(Log.ERROR, tag, message, (Throwable)null, 0);
        }
    }

    /**
     * add log
     *
     * @param tag
     * @param message
     */
    public static void info(final String tag, final String message) {
        if (debugEnabled) {
            printLog(Log.INFO, tag, message, (Throwable)null, 0);
        }
    }

    /**
     * add log
     *
     * @param tag
     * @param args
     */
    public static void infoFormatted(final String tag, Object... args) {
        if (StringUtils.isNullOrEmpty(tag)) {
            return;
        }
        Objects.requireNonNull(LogCache.getInstance());
        if (debugEnabled) {
            final String message = DebugLog.concatArgs(args);
            printLog(Log.INFO, tag, message, (Throwable)null, 0);
        }
    }

    /** The object as text; the elements of an array or collection are joined with no separator. */
    private static String stringOf(Object obj) {
        // Only Object arrays and Collections are joined; a primitive array such as int[] fails
        // both tests and goes to String.valueOf. Unlike concatArgs, a null element is appended as
        // "null", so {"a", null, 1} gives "anull1".
        Iterable<?> items = obj instanceof Object[] ? java.util.Arrays.asList((Object[]) obj)
                : obj instanceof java.util.Collection ? (java.util.Collection<?>) obj : null;
        if (items == null) {
            return String.valueOf(obj);
        }
        StringBuilder builder = new StringBuilder();
        for (Object o : items) {
            builder.append(o);
        }
        return builder.toString();
    }

    /**
     * add log
     *
     * @param tag
     * @param obj
     */
    public static void infoObject(final String tag, final Object obj) {
        // A null object is dropped rather than printed as the text null.
        if (StringUtils.isNullOrEmpty(tag) || obj == null) {
            return;
        }
        if (debugEnabled) {
            printLog(Log.INFO, tag, stringOf(obj), (Throwable)null, 0);
        }
    }

    /**
     * add log
     *
     * @param tag
     * @param message
     * @param cause
     */
    public static void errorWithCause(final String tag, final String message, final Throwable cause) {
        if (StringUtils.isNullOrEmpty(tag)) {
            return;
        }
        if (debugEnabled) {
            // The tag is repeated in a bracketed prefix; a null message becomes the text "null" by
            // concatenation, so printLog does not drop this line, and a null cause adds no trace.
            printLog(Log.ERROR, tag, "[qiyi_LOG_ERROR " + tag + "] " + message, cause, 0);
        }
        Objects.requireNonNull(LogCache.getInstance());
    }

    /**
     * Logs only when the tag is non-empty and args non-null; the LogCache singleton is created
     * whenever those hold, even with debug off.
     */
    public static void infoArgs(final String tag, Object... args) {
        if (!StringUtils.isNullOrEmpty(tag) && args != null) {
            Objects.requireNonNull(LogCache.getInstance());
            if (debugEnabled) {
                final String message = DebugLog.concatArgs(args);
                printLog(Log.INFO, tag, message, (Throwable)null, 0);
            }
        }
    }

    /**
     * Single exit for every level method: returns unless debugEnabled is set, the tag is non-empty
     * (null counts as empty) and msg is non-null; otherwise it builds the final text and sends it
     * to the printer for this call.
     */
    public static void printLog(final int level, final String tag, final String msg, final Throwable throwable, final int stackOffset) {
        if (!debugEnabled) {
            return;
        }
        if (TextUtils.isEmpty(tag) || msg == null) {
            return;
        }
        // A positive offset installs a StackLogPrinter for this thread only;
        // LogDispatcher.getPrinter hands it out once and removes it, so it serves just the call
        // below.
        if (stackOffset > 0) {
            AndroidLogPrinter defaultPrinter = LogDispatcher.printer;
            StackLogPrinter stackPrinter = new StackLogPrinter();
            LogDispatcher.threadPrinter.set(stackPrinter);
            StackLogPrinter.stackOffset.set(5);
        }
        String messageToLog;

        // The trace is rendered through a PrintWriter into a StringWriter and appended after a
        // newline; the finally closes the writer even if rendering throws.
        if (throwable != null) {
            final StringBuilder builder = new StringBuilder(msg);
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);

            try {
                throwable.printStackTrace(pw);
                pw.flush();
                builder.append('\n').append(sw.toString());
            } finally {
                pw.close();
            }
            messageToLog = builder.toString();
        } else {
            messageToLog = msg;
        }

        // VERBOSE, INFO, WARN and ERROR map to their printer methods; DEBUG and any other value,
        // such as ASSERT, fall to debug. No format arguments are passed, so AndroidLogPrinter
        // prints the text unchanged and a '%' in it is never parsed.
        switch (level) {
            case Log.VERBOSE:
                LogDispatcher.getPrinter().verbose(tag, messageToLog);
                break;
            case Log.INFO:
                LogDispatcher.getPrinter().info(tag, messageToLog);
                break;
            case Log.WARN:
                LogDispatcher.getPrinter().warn(tag, messageToLog);
                break;
            case Log.ERROR:
                LogDispatcher.getPrinter().error(tag, messageToLog);
                break;
            default:
                LogDispatcher.getPrinter().debug(tag, messageToLog);
                break;
        }
    }

    /**
     * add log
     *
     * @param tag
     * @param message
     */
    public static void verbose(final String tag, final String message) {
        if (debugEnabled) {
            printLog(Log.VERBOSE, tag, message, (Throwable)null, 0);
        }
    }

    /**
     * add log
     *
     * @param tag
     * @param throwable
     */
    public static void verboseThrowable(final String tag, final Throwable throwable) {
        if (!debugEnabled) {
            return;
        }
        final String message = throwable.getMessage() != null ? throwable.getMessage() : "Exception Trace";
        printLog(Log.VERBOSE, tag, message, throwable, 0);
    }

    /**
     * add log
     *
     * @param tag
     * @param args
     */
    public static void verboseFormatted(final String tag, Object... args) {
        if (StringUtils.isNullOrEmpty(tag)) {
            return;
        }
        Objects.requireNonNull(LogCache.getInstance());
        if (debugEnabled) {
            final String message = DebugLog.concatArgs(args);
            printLog(Log.VERBOSE, tag, message, (Throwable)null, 0);
        }
    }

    /**
     * add log
     *
     * @param tag
     * @param message
     */
    public static void warn(final String tag, final String message) {
        if (debugEnabled) {
            printLog(Log.WARN, tag, message, (Throwable)null, 0);
        }
        Objects.requireNonNull(LogCache.getInstance());
    }

    /**
     * add log
     *
     * @param tag
     * @param args
     */
    public static void warnFormatted(final String tag, Object... args) {
        if (StringUtils.isNullOrEmpty(tag)) {
            return;
        }
        // Only lines with the substring tag are buffered, at level W; the 100-line ring is not
        // written here.
        String message = null;
        if (debugEnabled) {
            message = DebugLog.concatArgs(args);
        } else {
            Objects.requireNonNull(LogCache.getInstance());
            if (tag.contains("PLAY_SDK")) {
                message = DebugLog.concatArgs(args);
            }
        }
        if (tag.contains("PLAY_SDK")) {
            longBufferCache.add(tag, "W", message);
        }
        Objects.requireNonNull(LogCache.getInstance());
        if (debugEnabled) {
            printLog(Log.WARN, tag, message, (Throwable)null, 0);
        }
}


    /**
     * Joins arguments with no separator. Zero args give "". A single arg goes through
     * String.valueOf, so a lone null becomes "null". With two or more args a null is skipped, so
     * ("id=", null, 7) gives "id=7". A null array throws on args.length.
     */
    public static String concatArgs(Object... args) {
        String result;
        if (args.length == 0) {
            result = "";
        } else if (args.length == 1) {
            result = String.valueOf(args[0]);
        } else {
            StringBuilderCache sbCache = (StringBuilderCache) DebugLog.stringBuilders.get();
            // A builder grown past maxCapacity by a long line is cut back to defaultLength and
            // trimmed, so the per-thread buffer does not keep its largest size.
            if (sbCache.builder.capacity() > sbCache.maxCapacity) {
                sbCache.builder.setLength(sbCache.defaultLength);
                sbCache.builder.trimToSize();
            }
            // Cleared before each use because every call on this thread shares the builder;
            // toString copies the text out, so the result survives the next reuse.
            sbCache.builder.setLength(0);
            StringBuilder sb = sbCache.builder;
            Object[] values = args;
            int count = args.length;

            for(int index = 0; index < count; ++index) {
                Object arg = values[index];
                if (arg != null) {
                    sb.append(String.valueOf(arg));
                }
            }

            result = sb.toString();
        }

        return result;
    }

    /**
     * 设置是否打印DEBUG LOG
     *
     * @param isDebug
     */
    public static void setDebugEnabled(final boolean isDebug) {
        // This notice goes straight to Log.i, so it appears even when debug is being turned off.
        Log.i("Qiyi_DebugLog", "setIsDebug:" + isDebug);
        debugEnabled = isDebug;
    }

    /**
     * Debug flag read by callers that check it before building a log line. It is a field of its
     * own: setDebugEnabled sets debugEnabled only.
     */
    public static boolean isDebug;

    /**
     * Debug flag read by the cache tasks before logging; a field of its own like isDebug.
     */
    public static boolean enabled;

    /**
     * Whether debug logging is on (debugEnabled).
     */
    public static boolean isEnabled() {
        return debugEnabled;
    }

    /**
     * Debug line made of the parts joined as concatArgs joins them.
     */
    public static void log(final String tag, Object... args) {
        // A null args array is ignored; an empty tag is still dropped inside printLog.
        if (debugEnabled && args != null) {
            printLog(Log.DEBUG, tag, concatArgs(args), (Throwable) null, 0);
        }
    }

    /**
     * logArgs, logConcat, debugArgs and debugParams all forward unchanged to log, so they share
     * its debug check and joining.
     */
    public static void logArgs(final String tag, Object... args) {
        log(tag, args);
    }

    public static void logConcat(final String tag, Object... args) {
        log(tag, args);
    }

    public static void debugArgs(final String tag, Object... args) {
        log(tag, args);
    }

    public static void debugParams(final String tag, Object... args) {
        log(tag, args);
    }

    /**
     * Forwards to infoArgs, so a null args array or an empty tag is dropped.
     */
    public static void infoParams(final String tag, Object... args) {
        infoArgs(tag, args);
    }

    /**
     * Error line with the throwable's message and stack trace.
     */
    public static void logException(final String tag, final Throwable throwable) {
        // A null throwable is ignored; errorThrowable then applies the debug check.
        if (throwable != null) {
            errorThrowable(tag, throwable);
        }
    }

    /**
     * Same as debug.
     */
    public static void d(final String tag, final String message) {
        debug(tag, message);
    }

    /**
     * Same as verbose.
     */
    public static void v(final String tag, final String message) {
        verbose(tag, message);
    }

    /**
     * Debug line under the "DebugLog" tag.
     */
    public static void logMessage(final String msg) {
        debug("DebugLog", msg);
    }
}
