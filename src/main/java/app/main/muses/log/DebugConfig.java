package app.main.muses.log;

/**
 * Debug switch of the muses media module: when on, the module logs how it found its context.
 * Off unless the host turns it on.
 */
public final class DebugConfig {

    public static boolean isDebug = false;

    private DebugConfig() {
    }
}
