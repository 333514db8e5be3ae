package base.common.core.storage.prefs.util;

import android.content.Context;

import app.lite.ui.PassportUtils;

/**
 * Reading and writing the app's "default_sharePreference" store, through the store helpers of
 * PassportUtils.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    /**
     * The int under the key, or the fallback when the key, the store or the context is missing.
     */
    public static int getInt(Context context, String key, int fallback) {
        return PassportUtils.getIntPreference(context, key, fallback);
    }

    /**
     * Stores the int under the key, committing at once when commit is true.
     */
    public static void putIntPreference(Context context, String key, int value, boolean commit) {
        PassportUtils.putIntPreference(context, key, value, commit);
    }

    /**
     * Reports an exception met while using the store.
     */
    public static void handleException(Exception exception) {
        PassportUtils.reportException(exception);
    }
}
