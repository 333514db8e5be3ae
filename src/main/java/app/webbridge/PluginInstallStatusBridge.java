/*
 * Reports whether the plugin named by the scheme value is installed. It always replies with result
 * code 1 and puts the boolean in the status slot, so a false answer is still a successful call.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import org.json.JSONObject;

public class PluginInstallStatusBridge implements JsHandlerRegistry.Handler2 {
    public final WebBridge host;

    public PluginInstallStatusBridge(WebBridge host) {
        this.host = host;
    }

    @Override // app.web.timing.JsHandlerRegistry.Handler2
    public void handle(Activity activity, QYWebviewCorePanel webView, JSONObject params, JsCallback callBack) {
        // A missing scheme is passed as an empty string.
        boolean installed = WebBridge.isPluginInstalled(this.host, params.optString("scheme"));
        callBack.sendResult(this.host.buildResult(WebBridge.buildParams(this.host, "plugininstallstatus", Boolean.valueOf(installed)), 1), true);
    }
}
