/*
 * Reads the app's own version code from the package manager and formats epoch-millisecond times
 * with a caller-supplied pattern. Both methods catch failures and return a fallback, 0 or an empty
 * string, instead of throwing.
 */
package app.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class AppInfoUtils {
    public final static AppInfoUtils INSTANCE = new AppInfoUtils();

    /**
     * Synchronized on the shared INSTANCE. A lookup failure of any kind is printed and leaves
     * packageInfo null, so the method returns 0.
     */
    public final synchronized int getVersionCode(Context context) {
        PackageInfo packageInfo;
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            PackageManager packageManager = context.getPackageManager();
            Intrinsics.checkNotNullExpressionValue(packageManager, "context.getPackageManager()");
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            Intrinsics.checkNotNullExpressionValue(packageInfo, "packageManager.getPackag…geName(), 0\n            )");
        } catch (Exception e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo != null) {
            return packageInfo.versionCode;
        }
        return 0;
    }

    /**
     * A malformed or null pattern makes the SimpleDateFormat constructor throw, which is caught
     * and yields an empty string. Formatting uses the default locale and time zone.
     */
    public final String formatTime(long time, String pattern) {
        String formatted;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            Date date = new Date();
            date.setTime(time);
            formatted = simpleDateFormat.format(date);
        } catch (Exception e) {
            formatted = "";
        }
        return formatted != null ? formatted : "";
    }
}
