/*
 * Starts a login flow for the page. It saves the panel, callback and activity on the host,
 * dispatches a click event, then calls host.startLoginIfNeeded with the page's returnUrl and a
 * router address.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.pingback.ClickEventDispatcher;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import org.json.JSONObject;

public class PassportLoginBridge implements JsHandlerRegistry.Handler2 {
    public final WebBridge host;

    public PassportLoginBridge(WebBridge host) {
        this.host = host;
    }

    @Override // app.web.timing.JsHandlerRegistry.Handler2
    public void handle(final Activity activity, QYWebviewCorePanel webView, JSONObject params, JsCallback callBack) {
        if (params == null) {
            return;
        }
        // These host fields are overwritten on every call, so only the most recent page's panel,
        // callback and activity are kept.
        this.host.webviewPanel = webView;
        this.host.jsCallback = callBack;
        this.host.activity = activity;
        ClickEventDispatcher.instance.dispatchClick();
        // A missing returnUrl is passed as an empty string.
        this.host.startLoginIfNeeded(activity, webView.getWebview(), params.optString("returnUrl"), callBack, "iqiyi://router/passport/lite");
    }
}
