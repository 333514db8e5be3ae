package app.share.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens a permission screen for this app (AuthorityGrantListener picks the vendor's): the vendor's
 * security app, or the system's app details page as the fallback.
 */
public class PermissionSettingsHelper {

    public final Context context;

    /** This app's package, which the vendor screens are opened for. */
    public final String packageName;

    public PermissionSettingsHelper(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
    }

    /**
     * Starts the launcher screen of the vendor's security app; false when that app is not there.
     */
    public boolean openPermissionPage(String securityPackage) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(securityPackage);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * The system's details page of this app, where every permission can be granted.
     */
    public void openFallbackPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
