package tombstone;

/**
 * What the crash capture was started with that the report tasks read later: the directory it
 * writes its crash logs (*.java.xcrash, *.native.xcrash, *.anr.xcrash) into.
 */
public final class LaunchArgs {
    /** The crash log directory; null until the crash capture is started. */
    public static volatile String crashDir;

    private LaunchArgs() {
    }
}
