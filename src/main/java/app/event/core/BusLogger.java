package app.event.core;

import android.util.Log;

import java.util.logging.Level;

/** Where the bus reports its own warnings (logcat, tag "EventBus"). */
public class BusLogger {

    private final String tag;

    public BusLogger(String tag) {
        this.tag = tag;
    }

    public void log(Level level, String msg) {
        Log.println(priority(level), tag, msg);
    }

    public void log(Level level, String msg, Throwable th) {
        Log.println(priority(level), tag, msg + "\n" + Log.getStackTraceString(th));
    }

    private static int priority(Level level) {
        int value = level.intValue();
        if (value < Level.CONFIG.intValue()) {
            return Log.DEBUG;
        }
        if (value < Level.WARNING.intValue()) {
            return Log.INFO;
        }
        if (value < Level.SEVERE.intValue()) {
            return Log.WARN;
        }
        return Log.ERROR;
    }
}
