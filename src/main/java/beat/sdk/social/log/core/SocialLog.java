package beat.sdk.social.log.core;

import android.util.Log;

/**
 * The social SDK's log, off unless enabled.
 */
public final class SocialLog {
    public static boolean enabled;

    private SocialLog() {
    }

    public static void d(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
