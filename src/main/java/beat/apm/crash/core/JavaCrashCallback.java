package beat.apm.crash.core;

import xcrash.ICrashCallback;

/**
 * xCrash's callback for a java crash: hands the tombstone to the crash handler.
 */
public final class JavaCrashCallback implements ICrashCallback {
    private final CrashHandler handler;

    public JavaCrashCallback(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCrash(String logPath, String emergency) {
        handler.onCrash("java", logPath, CrashHandler.JAVA);
    }
}
