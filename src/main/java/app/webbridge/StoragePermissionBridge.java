/*
 * Passes the page's on flag to WebBridge.setTorch, together with the host, activity, callback and
 * an empty data object. Below API 23 it answers code 0 at once. Null params get no reply.
 */
package app.webbridge;

import android.app.Activity;
import android.os.Build;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import org.json.JSONObject;

public class StoragePermissionBridge implements JsHandlerRegistry.Handler2 {
    public final WebBridge host;

    public StoragePermissionBridge(WebBridge host) {
        this.host = host;
    }

    @Override // app.web.timing.JsHandlerRegistry.Handler2
    public void handle(Activity activity, QYWebviewCorePanel webView, JSONObject params, final JsCallback callBack) {
        if (params == null) {
            return;
        }
        JSONObject data = new JSONObject();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callBack.sendResult(this.host.buildResult(data, 0), true);
            return;
        }
        // Only an on value of 1 selects true; a missing key or any other value selects false.
        if (params.optInt("on", 0) == 1) {
            WebBridge.setTorch(this.host, activity, callBack, data, true);
        } else {
            WebBridge.setTorch(this.host, activity, callBack, data, false);
        }
    }
}
