package beat.apm.crash.core;

import xcrash.ICrashCallback;

/**
 * xCrash's callback for a anr crash: hands the tombstone to the crash handler.
 */
public final class AnrCallback implements ICrashCallback {
    private final CrashHandler handler;

    public AnrCallback(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCrash(String logPath, String emergency) {
        handler.onCrash("anr", logPath, CrashHandler.ANR);
    }
}
