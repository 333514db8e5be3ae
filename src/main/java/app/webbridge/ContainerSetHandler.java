/*
 * Replaces the lifecycle callback of the hosting web container with an empty one when the activity
 * is a QYWebContainer, and otherwise only logs. The page gets no result either way.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;
import app.debuglog.DebugLog;
import app.webview.download.EmptyCallback;

/**
 * Installs an empty callback on the hosting web container.
 */
public class ContainerSetHandler implements JsHandlerRegistry.Handler2 {

    public final WebBridge bridge;

    public ContainerSetHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        // instanceof is already false for null; the cast below depends on this check.
        if (activity == null || !(activity instanceof QYWebContainer)) {
            DebugLog.verbose("QYWebViewCoreBridgerAgentCallbackImp",
                    "activity is null or is not QYWebContainer type");
            return;
        }
        QYWebContainer webContainer = (QYWebContainer) activity;
        // Any callback installed earlier is dropped by this assignment.
        webContainer.lifecycleCallback = new EmptyCallback() {
        };
    }
}
