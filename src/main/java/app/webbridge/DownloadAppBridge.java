/*
 * Handles a page's request to download an APK for a package name. An empty name is rejected. If an
 * APK for that package is already available, the page is answered at once. Otherwise a resumable
 * download is queued into a webApp folder under the app's download storage. That folder is also
 * stored on the host as tempFile, which the APK path is built from. The download callback receives
 * the host, the page callback and the autoinstall flag, so later progress and any install are
 * reported from there rather than from this method.
 */
package app.webbridge;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.debuglog.DebugLog;
import app.download.group.DownloadEventBus;
import app.lite.ui.PassportUtils;
import app.prefs.StorageUtils;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;
import download.task.DownloadTaskAdder;
import download.task.ServiceBindListener;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;
import org.velreren.video.module.download.exbean.FileDownloadObject;

public class DownloadAppBridge implements JsHandlerRegistry.Handler2 {
    public final WebBridge host;

    public DownloadAppBridge(WebBridge host) {
        this.host = host;
    }

    @Override // app.web.timing.JsHandlerRegistry.Handler2
    public void handle(final Activity activity, QYWebviewCorePanel webView, JSONObject params, final JsCallback mCallBack) {
        String downloadUrl = params.optString("url");
        String packageName = params.optString("scheme");
        // An empty package name gets status 0 right away, before any storage is touched.
        if (TextUtils.isEmpty(packageName)) {
            mCallBack.sendResult(this.host.buildResult(WebBridge.buildParams(this.host, "downloadapp", 0, packageName), 0), true);
            return;
        }
        File downloadDir = StorageUtils.getStorageDir(activity.getApplicationContext(), "app/download");
        File webAppDir = new File(downloadDir, "webApp");
        // mkdirs runs only when the folder is missing, and the log line fires only when creation
        // succeeded.
        if (!webAppDir.exists() && webAppDir.mkdirs()) {
            DebugLog.logArgs("QYWebViewCoreBridgerAgentCallbackImp", "webApp path = ", webAppDir.getAbsolutePath());
        }
        this.host.tempFile = webAppDir;
        // If the folder still doesn't exist because creation failed, the method returns without
        // answering the page.
        if (!this.host.tempFile.exists()) {
            return;
        }
        // An APK already available for this package short-circuits with status 2 instead of
        // downloading again.
        if (WebBridge.isAvailable(this.host, WebBridge.findApkPath(this.host, activity, packageName))) {
            mCallBack.sendResult(this.host.buildResult(WebBridge.buildParams(this.host, "downloadapp", 2, packageName), 0), true);
            return;
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            // The file name is built from the page-supplied package name, so it may contain path
            // segments such as "..".
            String apkPath = this.host.tempFile + "/" + packageName + ".apk";
            // The canonical-path check keeps the APK inside tempFile. A name that resolves outside
            // the folder gets status 0, and nothing is downloaded.
            if (!isInsideDir(this.host.tempFile, new File(apkPath))) {
                mCallBack.sendResult(this.host.buildResult(WebBridge.buildParams(this.host, "downloadapp", 0, packageName), 0), true);
                return;
            }
            FileDownloadObject downloadObject = new FileDownloadObject(downloadUrl, packageName, apkPath);
            FileDownloadObject.DownloadConfig builder = new FileDownloadObject.DownloadConfig();
            // Mobile network use and resume are enabled. The type and priority values are passed
            // to the download module as given.
            builder.type = 15;
            builder.allowMobileNetwork = true;
            builder.supportResume = true;
            builder.priority = 10;
            downloadObject.downloadConfig = builder;
            // Auto-install defaults to true when the page omits the key.
            boolean isAutoInstall = params.optBoolean("autoinstall", true);
            JSONObject response = new JSONObject();
            AppDownloadCallback callback = new AppDownloadCallback(this.host, response, packageName, mCallBack, activity, isAutoInstall);
            DownloadTaskAdder adder = new DownloadTaskAdder(activity, downloadObject, callback);
            try {
                DownloadEventBus mDownloadEventBus = DownloadEventBus.getInstance();
                boolean isBinded = false;
                try {
                    // The service counts as bound only if its binder exists and is alive. A
                    // NullPointerException raised during this check is treated as unbound.
                    if (mDownloadEventBus.service != null && mDownloadEventBus.service.asBinder() != null && mDownloadEventBus.service.asBinder().isBinderAlive()) {
                        isBinded = true;
                    }
                } catch (NullPointerException e) {
                    // treated as not bound
                }
                // When the service is unbound, ServiceBindListener receives the adder for when
                // binding completes; when it is bound, the task is added immediately. Neither path
                // replies to the page here.
                if (!isBinded) {
                    DebugLog.infoArgs("FileDownloadAgent", "file download service is not bind");
                    DownloadEventBus.getInstance().bind(activity, new ServiceBindListener(adder));
                } else {
                    adder.addTask();
                }
                return;
            } catch (VerifyError e2) {
                PassportUtils.reportThrowable(e2);
                return;
            }
        }
        // Reached only when the download URL is empty, and answers status 0.
        mCallBack.sendResult(this.host.buildResult(WebBridge.buildParams(this.host, "downloadapp", 0, packageName), 0), true);
    }

    /**
     * Example: for dir /d/webApp, the file /d/webApp/a.apk gives "/d/webApp/a.apk", which starts
     * with "/d/webApp/", so the result is true. The name "../a" resolves to /d/a.apk, so the
     * result is false. Appending the separator also rejects a sibling such as /d/webAppX. An I/O
     * error counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
