/*
 * Empties the folder named by bridge.captureImagePath, under the external pictures directory when
 * storage is mounted and under the app cache directory otherwise. It does nothing without a bridge
 * activity or a path. It deletes only direct children, so a non-empty subfolder stays because
 * File.delete fails on it. A SecurityException is logged instead of thrown.
 */
package app.webbridge;

import android.os.Environment;

import java.io.File;

import org.velreren.context.QyContext;

import app.debuglog.DebugLog;
import app.prefs.StorageUtils;

public class PictureCacheCleaner implements Runnable {
    public final WebBridge bridge;

    public PictureCacheCleaner(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        try {
            if (bridge.activity == null) {
                return;
            }
            if (bridge.captureImagePath == null) {
                return;
            }
            File f;
            if (Environment.getExternalStorageState()
                              .equals("mounted")) {
                f = new File(StorageUtils.getExternalStorageDir(QyContext.g()
                                                     , Environment.DIRECTORY_PICTURES), bridge.captureImagePath);
            }
            else {
                f = new File(QyContext.g()
                                       .getCacheDir(), bridge.captureImagePath);
            }
            // listFiles returns null when the folder is missing or is not a directory, which skips
            // the loop.
            File[] files = f.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        } catch (SecurityException e) {
            DebugLog.errorThrowable("QYWebViewCoreBridgerAgentCallbackImp", e);
        }
    }
}
