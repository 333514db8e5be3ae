/*
 * Holds process-wide static flags; only pending and ready are volatile.
 */
package app.ipc.legacy;

public final class LegacyFlags {

    public static boolean enabled = false;
    public static int poolSize = 16;

    public static volatile boolean pending = false;
    public static volatile boolean ready = false;
}
