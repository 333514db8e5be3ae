package app.common.util.apps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Whether an installed app opens a scheme (a page asks before offering "open in app").
 */
public final class AppInstallUtils {
    private AppInstallUtils() {
    }

    /** Whether some installed app handles a VIEW of the scheme (e.g. "weixin://"). */
    public static boolean isAppInstalled(Context context, String scheme) {
        if (context == null || TextUtils.isEmpty(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme.contains(":") ? scheme : scheme + "://"));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
