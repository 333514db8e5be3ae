/*
 * Sends log lines to android.util.Log, one method per level, after format builds the text from the
 * message and any arguments; LogDispatcher keeps one instance as its default printer.
 */
package app.debuglog;

import android.annotation.SuppressLint;
import android.util.Log;

/**
 * This class is used to log to {@link Log}
 */
@SuppressLint("UseLogDirectly")
public class AndroidLogPrinter implements LogPrinter {

    @Override
    public void error(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    @Override
    public void warn(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    @Override
    public void info(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    @Override
    public void debug(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    @Override
    public void verbose(String tag, String message, Object... args) {
        Log.v(tag, format(message, args));
    }

    /**
     * With no arguments the message is returned untouched, so "100%" stays as is; otherwise
     * String.format applies, so ("id=%d", 7) gives "id=7".
     */
    public final String format(String message, Object... args) {
        if (args.length == 0) {
            return message;
        }
        return String.format(message, args);
    }
}
