/*
 * Loads the pingback SDK version and version name from the app manifest's meta-data once per
 * process and holds them in static fields. Callers see the defaults until loadMetaData has run.
 */
package app.pingback.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AndroidException;

import app.pingback.log.PingbackLogger;

public final class PingbackProperties {

    public static volatile String sdkVersion = "-1";
    public static volatile String versionName = ".unknown";
    public static volatile boolean initialized;

    public static void loadMetaData(Context context) {
        if (initialized) {
            return;
        }
        // Double-checked on the volatile flag; the flag is written last, so a reader that sees it
        // true also sees both strings.
        synchronized (PingbackProperties.class) {
            if (initialized) {
                return;
            }

            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = null;
            if (pm != null) {
                try {
                    ai = pm.getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
                } catch (AndroidException | RuntimeException e) {
                    PingbackLogger.errorThrowable("PingbackManager.PingbackProperties", e);
                }
            }

            Bundle bundle = null;
            if (ai != null) {
                bundle = ai.metaData;
            }

            // A bundle missing a key yields the text null through String.valueOf; a failed lookup
            // keeps the defaults, and initialized is still set, so it is not retried.
            if (null != bundle) {
                sdkVersion = String.valueOf(bundle.get("pb_sdk_v"));
                versionName = String.valueOf(bundle.get("pb_version_name"));
            }
            initialized = true;
        }
    }
}
