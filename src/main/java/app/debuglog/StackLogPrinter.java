package app.debuglog;

/**
 * A one-shot printer (set per thread by DebugLog) that adds where the log was called from: the
 * stack frame stackOffset frames above the printer, as "(File.java:line) message".
 */
public class StackLogPrinter extends AndroidLogPrinter {
    /** How many frames above the print call the caller sits. */
    public static final ThreadLocal<Integer> stackOffset = new ThreadLocal<>();

    @Override
    public void error(String tag, String message, Object... args) {
        super.error(tag, withCaller(message), args);
    }

    @Override
    public void warn(String tag, String message, Object... args) {
        super.warn(tag, withCaller(message), args);
    }

    @Override
    public void info(String tag, String message, Object... args) {
        super.info(tag, withCaller(message), args);
    }

    @Override
    public void debug(String tag, String message, Object... args) {
        super.debug(tag, withCaller(message), args);
    }

    @Override
    public void verbose(String tag, String message, Object... args) {
        super.verbose(tag, withCaller(message), args);
    }

    private static String withCaller(String message) {
        Integer offset = stackOffset.get();
        stackOffset.remove();
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // frame 0 is withCaller, frame 1 the print method; the caller is offset frames above
        int index = 1 + (offset == null ? 0 : offset);
        if (index >= stack.length) {
            return message;
        }
        StackTraceElement frame = stack[index];
        return "(" + frame.getFileName() + ":" + frame.getLineNumber() + ") " + message;
    }
}
