/*
 * Global configuration read through static fields and an overridable default instance. getMode
 * feeds RemoteInvocationHandler.isProcessAlive, logger and moduleHook change how targets and
 * callbacks are routed, and createLogger supplies a logcat printer.
 */
package ipc.cable;

import ipc.cable.util.CableLog;

public class CableOptions {
    public static boolean initialized;
    public static CableOptions instance;
    public static ModuleProvider logger;
    public static ModuleCallback moduleHook;

    public static CableOptions getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Cable not init");
        }
        return instance;
    }

    public boolean isDebug() {
        return false;
    }

    /**
     * Mode 0 falls into the default branch of isProcessAlive, which treats every target process as
     * reachable.
     */
    public int getMode() {
        return 0;
    }

    public Logger createLogger() {
        return new CableLog.LogcatPrinter();
    }

    public interface ModuleProvider {}

    public interface ModuleCallback {}

    public interface Logger {
        void d(String tag, String msg);
        void e(String tag, String msg);
        void w(String tag, String msg);
    }
}
