/*
 * Opens an installed app through its launch intent, and reports a successful share to the shared
 * ShareResultTransfer.
 */
package app.share.launch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.share.ui.ShareResultTransfer;

public class ShareLauncher {
    public final void launchApp(Activity activity, String packageName) {
        if (activity == null) {
            return;
        }
        PackageManager pm = activity.getPackageManager();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, so in that case nothing starts.
        Intent appIntent = pm.getLaunchIntentForPackage(packageName);
        if (appIntent != null) {
            activity.startActivity(appIntent);
        }
    }

    public final void reportSuccess() {
        // ShareResultTransfer maps code 1 to success, and false goes out as back_to_stack in the
        // module callback JSON.
        ShareResultTransfer.INSTANCE.reportResult(1, false);
    }
}
