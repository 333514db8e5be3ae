package unnamed;

import android.content.Context;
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
    public static final SharedPreferences debugPrefs = AppHolder.getApplication().getSharedPreferences("bt_debug_config", Context.MODE_PRIVATE);

    /**
     * The "api_env" debug choice (test environment or release), cached after its first read from
     * {@link #preferences}; null until then.
     */
    public static Boolean apiEnv = null;

    /**
     * The debug preferences file, the same one as {@link #debugPrefs}.
     */
    public static final SharedPreferences preferences = debugPrefs;
}
