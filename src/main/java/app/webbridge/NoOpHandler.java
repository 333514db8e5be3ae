/*
 * Accepts handler calls and ignores them. The bridge argument is dropped and handle sends no
 * reply, so the page's callback is never invoked.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class NoOpHandler implements Handler2 {
    public NoOpHandler(WebBridge bridge) {
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel webViewPanel, JSONObject webParams, JsCallback jsCallback) {
        // no-op
    }
}
