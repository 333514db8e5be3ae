/*
 * Copies four tracking values from the page into the panel's CommonWebViewConfiguration and
 * replies with code 1. It replies with code 0 when params are null.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.common.text.util.BundleFactory;
import app.debuglog.DebugLog;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import org.json.JSONObject;

public class TrackDataBridge implements JsHandlerRegistry.Handler2 {
    public final WebBridge host;

    public TrackDataBridge(WebBridge host) {
        this.host = host;
    }

    @Override // app.web.timing.JsHandlerRegistry.Handler2
    public void handle(Activity activity, QYWebviewCorePanel webView, JSONObject params, JsCallback callBack) {
        JSONObject response;
        if (params != null) {
            // Each value defaults to an empty string, so a missing key clears the stored field
            // instead of keeping its old value.
            String tunnelData = params.optString("tunnelData", "");
            String appName = params.optString("appName", "");
            String appImageUrl = params.optString("appImageUrl", "");
            String appPackageName = params.optString("appPackageName", "");
            // With params present but no panel, the method returns without replying at all.
            if (webView == null) {
                return;
            }
            // The configuration object is written in place, so anything that reads this panel's
            // configuration afterwards sees the new values.
            CommonWebViewConfiguration configuration = webView.getWebViewConfiguration();
            configuration.adMonitorExtra = tunnelData;
            configuration.adAppName = appName;
            configuration.adAppIconUrl = appImageUrl;
            configuration.packageName = appPackageName;
            DebugLog.infoArgs("QYWebViewCoreBridgerAgentCallbackImp", BundleFactory.concat("H5 SET_TRACK_DATA，tunnelData = ", tunnelData), ",appName = " + appName + ",appImageUrl= " + appImageUrl, "appPackageName= ", appPackageName);
            response = this.host.buildResult(new JSONObject(), 1);
        } else {
            response = this.host.buildResult(new JSONObject(), 0);
        }
        callBack.sendResult(response, true);
    }
}
