package lib.finance.bankcard.scan.camera;

import android.content.Context;
import android.preference.PreferenceManager;

import app.shared.ContextHolder;

/**
 * How the scan screen handles the torch: AUTO follows the light sensor, ON and OFF keep it so.
 */
public enum CaptureMode {
    ON, AUTO, OFF;

    public static final String KEY = "preferences_front_light_mode";

    /** The mode saved in the app's preferences; AUTO when none was saved or no context is held. */
    public static CaptureMode readPref() {
        Context context = ContextHolder.InstanceHolder.instance.context;
        if (context == null) {
            return AUTO;
        }
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, AUTO.name());
        try {
            return valueOf(saved);
        } catch (IllegalArgumentException e) {
            return AUTO;
        }
    }
}
