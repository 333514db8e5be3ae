package beat.apm.crash.core;

import android.content.Context;

/**
 * The context the crash handlers read once the SDK has started.
 */
public final class CrashContextHolder {
    private static final CrashContextHolder INSTANCE = new CrashContextHolder();

    public Context context;

    private CrashContextHolder() {
    }

    public static CrashContextHolder getInstance() {
        return INSTANCE;
    }
}
