/*
 * Launches an installed app, named by the page's scheme value, through the package manager's
 * launch intent. An empty name answers status 1, and a package that isn't installed answers status
 * 5. When a launch is attempted, the status slot carries a boolean instead. It is TRUE with result
 * code 1 after startActivity, and FALSE with code 0 when the package has no launch intent.
 */
package app.webbridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.util.pkg.PackageUtils;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import org.json.JSONObject;

public class OpenAppBridge implements JsHandlerRegistry.Handler2 {
    public final WebBridge host;

    public OpenAppBridge(WebBridge host) {
        this.host = host;
    }

    @Override // app.web.timing.JsHandlerRegistry.Handler2
    public void handle(Activity activity, QYWebviewCorePanel webView, JSONObject params, JsCallback mCallBack) {
        String packageName = params.optString("scheme");
        if (TextUtils.isEmpty(packageName)) {
            mCallBack.sendResult(this.host.buildResult(WebBridge.buildParams(this.host, "openapp", 1, packageName), 0), true);
            return;
        }
        if (!PackageUtils.isAppInstalled(activity, packageName)) {
            mCallBack.sendResult(this.host.buildResult(WebBridge.buildParams(this.host, "openapp", 5, packageName), 0), true);
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // getLaunchIntentForPackage returns null for a package without a launcher activity, which
        // leads to the FALSE reply.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // The success reply is sent once startActivity returns, not after the other app has
            // appeared.
            activity.startActivity(intent);
            mCallBack.sendResult(this.host.buildResult(WebBridge.buildParams(this.host, "openapp", Boolean.TRUE, packageName), 1), true);
        } else {
            mCallBack.sendResult(this.host.buildResult(WebBridge.buildParams(this.host, "openapp", Boolean.FALSE, packageName), 0), true);
        }
    }
}
