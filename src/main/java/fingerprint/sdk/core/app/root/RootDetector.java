package fingerprint.sdk.core.app.root;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.text.TextUtils;

/**
 * Root check of the device-fingerprint environment report (SensitiveApi.getRootResult).
 */
public class RootDetector {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su",
    };

    private static final String[] ROOT_PACKAGES = {
            "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su",
            "com.koushikdutta.superuser",
    };

    /**
     * Flags joined with commas: "1" a su binary exists, "2" the build is signed with test keys,
     * "3" a root manager app is installed; "" when nothing was found.
     */
    public static String detectRoot(Context context) {
        List<String> flags = new ArrayList<>();
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                flags.add("1");
                break;
            }
        }
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            flags.add("2");
        }
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            for (String pkg : ROOT_PACKAGES) {
                try {
                    pm.getPackageInfo(pkg, 0);
                    flags.add("3");
                    break;
                } catch (Exception ignored) {
                    // not installed
                }
            }
        }
        return TextUtils.join(",", flags);
    }
}
