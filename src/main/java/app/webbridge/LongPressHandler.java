/*
 * Stores the page's long-press arguments and callback on the panel, and the callback on the shared
 * bridge as well. Nothing is sent now, and a null param returns before anything is stored.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class LongPressHandler implements Handler2 {

    public final app.webbridge.WebBridge bridge;

    public LongPressHandler(app.webbridge.WebBridge bridge) {

        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity,
                       QYWebviewCorePanel panel,
                       JSONObject param,
                       JsCallback callback) {

        if (param == null) return;

        panel.setLongPressedEventArguments(param);
        bridge.jsCallback = callback;
        panel.setQYWebviewCoreCallback(callback);
    }
}
