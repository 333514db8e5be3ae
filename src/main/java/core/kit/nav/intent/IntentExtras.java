package core.kit.nav.intent;

import android.content.Intent;
import android.net.Uri;

/** Reads navigation extras from an Intent. */
public final class IntentExtras {

    /** The extra (or query parameter of the intent's data) naming where to return when the page finishes. */
    public static final String KEY_RETURN_TARGET = "returnTarget";

    private IntentExtras() {
    }

    /**
     * The page to return to when the web container finishes: "0" = the main screen, or an iqiyi:// link;
     * "" when the intent names none.
     */
    public static String getReturnTarget(Intent intent) {
        if (intent == null) {
            return "";
        }
        String target = null;
        try {
            target = intent.getStringExtra(KEY_RETURN_TARGET);
        } catch (RuntimeException e) {
            // a bad parcel from another app
        }
        if (target == null) {
            Uri data = intent.getData();
            if (data != null && data.isHierarchical()) {
                target = data.getQueryParameter(KEY_RETURN_TARGET);
            }
        }
        return target == null ? "" : target;
    }
}
