package beat.apm.crash;

import android.content.Context;

import beat.apm.crash.config.CrashConfig;

/**
 * The crash SDK's state: set once by the launcher's crash start-up (context and config).
 */
public final class CrashSdk {
    private static final CrashSdk INSTANCE = new CrashSdk();

    public Context context;
    public CrashConfig config;

    private CrashSdk() {
    }

    public static CrashSdk getInstance() {
        return INSTANCE;
    }
}
