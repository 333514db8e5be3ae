/*
 * Accepts calls and does nothing with them. The constructor and handle are both empty, so no field
 * is kept and no reply reaches the page's callback.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class PlaceholderHandler implements Handler2 {
    public PlaceholderHandler(WebBridge bridge) {
        // intentionally empty
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel webViewPanel, JSONObject data, JsCallback cb) {
        // intentionally empty
    }
}
