package unnamed;

import android.content.SharedPreferences;

import app.core.AppHolder;

public final class DebugConfig {
    /**
     * Starts as null, meaning no value has been stored in it yet.
     */
    public static Boolean debugFlag = null;
    public static final DebugConfig instance = null;
    /**
     * Preferences file opened in private mode (0) when the class is first loaded.
     */
    public static final SharedPreferences debugPrefs = AppHolder.getApplication().getSharedPreferences("bt_debug_config", 0);
}
