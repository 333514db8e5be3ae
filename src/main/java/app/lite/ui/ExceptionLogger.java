package app.lite.ui;

/**
 * Logs and reports exceptions caught in the sign-in pages, as PassportUtils does.
 */
public final class ExceptionLogger {

    private ExceptionLogger() {
    }

    public static void logException(Throwable throwable) {
        PassportUtils.reportThrowable(throwable);
    }

    /**
     * The message is logged under tag; the report itself uses the fixed tag.
     */
    public static void printStackTrace(String tag, Throwable throwable) {
        PassportUtils.reportThrowableWithTag(tag, throwable);
    }

    public static void reportThrowableWithTag(String tag, Throwable throwable) {
        PassportUtils.reportThrowableWithTag(tag, throwable);
    }
}
