/*
 * Sets two boolean flags on the panel's web view configuration from integer params, and sends no
 * reply.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import org.json.JSONObject;

public class VideoCameraConfigBridge implements JsHandlerRegistry.Handler2 {
    /**
     * The host argument is not kept, because this handler never uses it.
     */
    public VideoCameraConfigBridge(WebBridge host) {
    }

    @Override // app.web.timing.JsHandlerRegistry.Handler2
    public void handle(Activity activity, QYWebviewCorePanel webView, JSONObject params, JsCallback callBack) {
        // Does nothing when params or the configuration is missing. The panel itself is
        // dereferenced without a check.
        if (params == null || webView.getWebViewConfiguration() == null) {
            return;
        }
        // Only the value 1 sets a flag to true. A missing key reads as 0 and sets it to false, so
        // each call overwrites both flags.
        if (params.optInt("IsOnlyInvokeVideo") == 1) {
            webView.getWebViewConfiguration().isOnlyInvokeVideo = true;
        } else {
            webView.getWebViewConfiguration().isOnlyInvokeVideo = false;
        }
        if (params.optInt("defaultCamera") == 1) {
            webView.getWebViewConfiguration().isDisabledFlag = true;
        } else {
            webView.getWebViewConfiguration().isDisabledFlag = false;
        }
    }
}
