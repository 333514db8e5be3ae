package core.base.context.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

/** Who started an activity. */
public final class ReferrerHelper {

    private ReferrerHelper() {
    }

    /** The referrer's host (an android-app:// referrer gives the package), the calling package, or "". */
    public static String getReferrer(Activity activity) {
        if (activity == null) {
            return "";
        }
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                Uri referrer = activity.getReferrer();
                if (referrer != null) {
                    String host = referrer.getHost();
                    if (host != null && !host.isEmpty()) {
                        return host;
                    }
                    return referrer.toString();
                }
            }
            String calling = activity.getCallingPackage();
            return calling == null ? "" : calling;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
