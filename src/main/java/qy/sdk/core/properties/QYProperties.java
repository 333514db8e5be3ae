package qy.sdk.core.properties;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Build-time properties the app carries in its manifest meta-data.
 */
public final class QYProperties {
    public static final String EXPORT_KEY = "EXPORT_KEY";

    private QYProperties() {
    }

    /** The export key from the manifest meta-data; "" when there is none. */
    public static String getExportKey(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(EXPORT_KEY);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
