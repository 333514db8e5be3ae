package app.errors;

import android.util.Log;

/**
 * Where the logging code hands a throwable it caught and went on from: it is logged with its
 * stack trace.
 */
public final class ThrowableHandler {
    private static final String TAG = "ThrowableHandler";

    private ThrowableHandler() {
    }

    public static void handle(Throwable throwable) {
        if (throwable != null) {
            Log.e(TAG, "caught", throwable);
        }
    }
}
