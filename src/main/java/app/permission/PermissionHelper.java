package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Permission checks.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * Whether the app holds the permission (for example
     * "android.permission.ACCESS_FINE_LOCATION").
     */
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
