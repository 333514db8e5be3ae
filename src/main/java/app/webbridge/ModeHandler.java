/*
 * Switches an ActivityAdapter host between immersive and normal mode from the page's "mode" value
 * and keeps the callback on the bridge.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class ModeHandler implements Handler2 {

    public final app.webbridge.WebBridge bridge;

    public ModeHandler(app.webbridge.WebBridge bridge) {

        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity,
                       QYWebviewCorePanel panel,
                       JSONObject param,
                       JsCallback callback) {

        // A null param or a host that is not an ActivityAdapter returns early, and then the
        // callback is not stored either.
        if (param == null || !(activity instanceof ActivityAdapter)) return;

        // optInt gives 0 when "mode" is missing or not numeric, so {"mode":2} is immersive and {}
        // is not.
        boolean immersive = param.optInt("mode") != 0;
        ActivityAdapter adapter = (ActivityAdapter) activity;
        adapter.setMode(immersive);
        bridge.jsCallback = callback;
    }
}
