package app.core.storage;

/**
 * The app's storage manager as the settings page uses it: reports the size of the app's cache,
 * formatted for display. Called off the main thread, since it walks the cache directories.
 */
public interface StorageManager2 {

    String getCacheSize();
}
