package app.secure.store;

import android.content.Intent;

import app.log.PassportLog;

/**
 * Guards an exported page against an intent whose extras cannot be read (a foreign or broken
 * Parcelable): the extras are unparcelled once here, and dropped when that fails, so the page's
 * own reads do not crash.
 */
public final class SecureIntentHelper {

    private SecureIntentHelper() {
    }

    public static void sanitize(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            intent.hasExtra("");
        } catch (RuntimeException e) {
            PassportLog.logPassport("SecureIntentHelper", "unreadable extras dropped: " + e);
            intent.replaceExtras((android.os.Bundle) null);
        }
    }
}
