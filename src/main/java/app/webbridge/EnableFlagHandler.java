/*
 * Sets the shared WebDependentDelegate's enabled flag to true, ignoring all arguments and sending
 * no reply; nothing in this handler sets it back.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;
import app.webview.download.WebDependentDelegate;

public class EnableFlagHandler implements Handler2 {

    public EnableFlagHandler(app.webbridge.WebBridge bridge) {
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject param, JsCallback callback) {
        WebDependentDelegate.instance.enabled = true;
    }
}
