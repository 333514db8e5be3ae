package app.debuglog;

/**
 * Returns the printer set for the current thread once, otherwise the current default printer.
 */
public class LogDispatcher {
    public static final AndroidLogPrinter printer = new AndroidLogPrinter();
    public static final ThreadLocal<LogPrinter> threadPrinter = new ThreadLocal<>();

    public static LogPrinter currentPrinter = printer;

    /**
     * Throws so the class is used only through its static members.
     */
    public LogDispatcher() {
        throw new IllegalStateException("Utility class");
    }


    /**
     * A thread printer is used for exactly one call, then cleared so later calls fall back to
     * currentPrinter.
     */
    public static LogPrinter getPrinter() {
        LogPrinter localPrinter = threadPrinter.get();
        if (localPrinter != null) {
            threadPrinter.remove();
            return localPrinter;
        } else {

            return currentPrinter;
        }
    }
}
