/*
 * Reports whether the app's notifications are enabled. The reply has status 1 if
 * NotificationManagerCompat says they are, 0 otherwise, with an empty JSON body.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import androidx.core.app.NotificationManagerCompat;

import app.debuglog.DebugLog;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class NotificationStatusHandler implements Handler2 {
    public final WebBridge bridge;

    public NotificationStatusHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel webViewPanel, JSONObject webParams, JsCallback jsCallback) {
        JSONObject json = new JSONObject();
        if (activity == null) {
            // Without an activity there is no context to query, so it replies status 0 and passes
            // false as the second sendResult argument, unlike the other reply here.
            jsCallback.sendResult(bridge.buildResult(json, 0), false);
            return;
        }
        NotificationManagerCompat notification = NotificationManagerCompat.from(activity);
        boolean isOpened = notification.areNotificationsEnabled();
        DebugLog.debug("QYWebViewCoreBridgerAgentCallbackImp", "通知权限开通情况" + isOpened);
        jsCallback.sendResult(isOpened ? bridge.buildResult(json, 1) : bridge.buildResult(json, 0), true);
    }
}
