package beat.apm.crash.core;

import xcrash.ICrashCallback;

/**
 * xCrash's callback for a native crash: hands the tombstone to the crash handler.
 */
public final class NativeCrashCallback implements ICrashCallback {
    private final CrashHandler handler;

    public NativeCrashCallback(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCrash(String logPath, String emergency) {
        handler.onCrash("native", logPath, CrashHandler.NATIVE);
    }
}
