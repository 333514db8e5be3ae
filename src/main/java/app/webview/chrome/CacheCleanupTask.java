/*
 * Runnable that empties the chrome client's cache directory by deleting each of its direct
 * children.
 */
package app.webview.chrome;

import java.io.File;

import app.debuglog.DebugLog;

public class CacheCleanupTask implements Runnable {
    public final CustomWebChromeClient host;

    @Override
    public void run() {
        if (this.host.cacheDir.exists()) {
            File[] files = this.host.cacheDir.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read.
            if (files == null) {
                return;
            } else {
                for (File _file : files) {
                    DebugLog.verboseFormatted(CustomWebChromeClient.TAG2,"delete file " , _file.getName());
                    // The result of delete is ignored. File.delete fails on non-empty
                    // subdirectories, so those remain.
                    _file.delete();
                }
            }
        }
    }

    public CacheCleanupTask(CustomWebChromeClient client) {
        this.host = client;
    }
}
