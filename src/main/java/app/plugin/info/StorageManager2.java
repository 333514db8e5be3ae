package app.plugin.info;

/**
 * Reports an enabled flag and a label string to its callers.
 */
public interface StorageManager2 {

    boolean isEnabled();

    String getLabel();
}
