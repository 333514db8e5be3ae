/*
 * Holds a single public static slot for a shared ConfigHolder instance.
 */
package app.config.holder;

public class ConfigHolder {

    public static ConfigHolder instance;
}
