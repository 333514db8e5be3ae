/*
 * Exposes one static mutable switch, enabled, set to true at class load.
 */
package app.config6;

public final class Flags {
    public static boolean enabled;

    static {
        enabled = true;
    }
}
