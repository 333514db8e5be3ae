/*
 * Holds a private copy-on-write sink list and one shared public LogSink.
 */
package app.registry;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LogRegistry {
    private static final CopyOnWriteArrayList<LogSink> sinks = new CopyOnWriteArrayList<>();
    public static LogSink sink = new LogSink();

}
