/*
 * Stores the activity and callback on the shared WebBridge, then fires ClickEventDispatcher's
 * click event without replying. The fields are set before dispatch, so anything reading the bridge
 * during dispatchClick sees this call's values.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.pingback.ClickEventDispatcher;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class ShowPanelHandler implements Handler2 {

    public final app.webbridge.WebBridge bridge;

    public ShowPanelHandler(app.webbridge.WebBridge bridge) {

        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject param, JsCallback callback) {

        bridge.activity = activity;
        bridge.jsCallback = callback;

        ClickEventDispatcher.instance.dispatchClick();
    }
}
