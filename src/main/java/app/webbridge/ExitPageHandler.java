package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

/**
 * JSBRIDGE_STOP_GYROSCOPE: the page no longer wants the rotation GyroscopeHandler sends; the
 * sensor listener is unregistered, which answers the page 1.
 */
public class ExitPageHandler implements JsHandlerRegistry.Handler2 {
    public final WebBridge bridge;

    public ExitPageHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        bridge.releaseSensor();
        bridge.sensorListener = null;
    }
}
