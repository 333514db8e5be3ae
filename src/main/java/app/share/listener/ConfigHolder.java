/*
 * Holds a process-wide mutable enabled flag, true by default, together with a singleton instance.
 */
package app.share.listener;

public class ConfigHolder {
    public static boolean enabled = true;
    public static final ConfigHolder INSTANCE = new ConfigHolder();
}
