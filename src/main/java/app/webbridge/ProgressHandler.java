/*
 * Dispatches status 0 through the shared StatusDispatcher whenever the page calls it, ignoring all
 * arguments and sending no reply; CloseActivityHandler dispatches status 1 instead.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.pingback.StatusDispatcher;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class ProgressHandler implements Handler2 {

    public ProgressHandler(app.webbridge.WebBridge bridge) {
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject param, JsCallback callback) {

        StatusDispatcher.instance.dispatchStatus(0);
    }
}
