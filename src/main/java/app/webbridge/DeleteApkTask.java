/*
 * Deletes the given file when run and logs only when the deletion succeeds; the receiver passed to
 * the constructor is not kept.
 */
package app.webbridge;

import java.io.File;

import app.debuglog.DebugLog;

public class DeleteApkTask implements Runnable {

    public final File file;

    public DeleteApkTask(WebBridge.PackageInstallReceiver packageInstallReceiver, File file) {

        this.file = file;
    }

    @Override
    public void run() {

        if (file.delete()) {
            DebugLog.verbose("QYWebViewCoreBridgerAgentCallbackImp", "delete apk");
        }
    }
}
