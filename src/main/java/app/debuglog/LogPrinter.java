/*
 * Five level methods, each taking a tag, a message and format arguments; DebugLog.printLog calls
 * one per line through LogDispatcher.
 */
package app.debuglog;

/**
 * A printer facility for logs.
 */
public interface LogPrinter {

    void error(String tag, String message, Object... args);

    void warn(String tag, String message, Object... args);

    void info(String tag, String message, Object... args);

    void debug(String tag, String message, Object... args);

    void verbose(String tag, String message, Object... args);
}
