/*
 * Answers a page's request to install an app by package name. The page gets status 4 if the
 * package is already installed, status 1 for an empty name and status 3 when no APK is available.
 * Otherwise the request goes to WebBridge.installApp, which receives the page callback.
 */
package app.webbridge;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.util.pkg.PackageUtils;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import org.json.JSONObject;

public class InstallAppBridge implements JsHandlerRegistry.Handler2 {
    public final WebBridge host;

    public InstallAppBridge(WebBridge host) {
        this.host = host;
    }

    @Override // app.web.timing.JsHandlerRegistry.Handler2
    public void handle(Activity activity, QYWebviewCorePanel webView, JSONObject params, JsCallback mCallBack) {
        String packageName = params.optString("scheme");
        // org.json's optString returns an empty string, not null, for a missing key, so a missing
        // scheme is caught by the isEmpty check below.
        if (packageName != null) {
            // The installed check comes first, so an installed package answers 4 before its APK's
            // availability is considered.
            if (PackageUtils.isAppInstalled(activity, packageName)) {
                mCallBack.sendResult(this.host.buildResult(WebBridge.buildParams(this.host, "installapp", 4, packageName), 0), true);
                return;
            }
            if (TextUtils.isEmpty(packageName)) {
                mCallBack.sendResult(this.host.buildResult(WebBridge.buildParams(this.host, "installapp", 1, packageName), 0), true);
                return;
            }
            if (WebBridge.isAvailable(this.host, WebBridge.findApkPath(this.host, activity, packageName))) {
                WebBridge.installApp(this.host, activity, packageName, mCallBack);
            } else {
                mCallBack.sendResult(this.host.buildResult(WebBridge.buildParams(this.host, "installapp", 3, packageName), 0), true);
            }
        } else {
            mCallBack.sendResult(this.host.buildResult(WebBridge.buildParams(this.host, "installapp", 1), 0), true);
        }
    }
}
