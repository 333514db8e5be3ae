package app.webbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import app.debuglog.DebugLog;
import storage.files.FileUtils;

/**
 * Hands the APK downloaded for a package (its path saved under the package's name, see
 * WebBridge.getQipaiPath) to the system installer; nothing happens when no such file is there.
 */
public class InstallApkRunnable implements Runnable {

    public final WebBridge bridge;
    public final Activity activity;
    public final String packageName;

    public InstallApkRunnable(WebBridge bridge, Activity activity, String packageName) {
        this.bridge = bridge;
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        String path = WebBridge.getQipaiPath(bridge, activity, packageName);
        if (!WebBridge.fileExists(bridge, path)) {
            DebugLog.warn("QYWebViewCoreBridgerAgentCallbackImp", "no apk for " + packageName);
            return;
        }
        Uri apkUri = FileUtils.getUriForFile(activity, path);
        if (apkUri == null) {
            apkUri = Uri.fromFile(new File(path));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DebugLog.warn("QYWebViewCoreBridgerAgentCallbackImp", "no installer: " + e);
        }
    }
}
