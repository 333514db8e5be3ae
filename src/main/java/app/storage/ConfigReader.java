package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads a configuration value that the app keeps in its default preference file (the cloud
 * switches and URL lists the web container checks, such as "_NC_WEB_LOAD_URL_LIST").
 */
public final class ConfigReader {

    private static final String DEFAULT_FILE = "default_sharePreference";

    private ConfigReader() {
    }

    /**
     * The stored string for {@code key}, or {@code defaultValue} when there is none or no context.
     */
    public static String getString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences preferences = context.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public static String readString(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }
}
