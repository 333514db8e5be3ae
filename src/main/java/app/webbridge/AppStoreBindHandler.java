/*
 * Forwards a web page's request to an external app store service. The page's parameters are
 * serialized to a JSON string and handed to a PackageInstallTask. That task either runs at once on
 * an already bound connection, or waits as the connection's pending task while the service binds.
 * The page gets a status reply right away, whatever later happens to the install step.
 */
package app.webbridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.debuglog.DebugLog;
import app.store.install.AppStoreServiceConnection;
import app.store.install.PackageInstallTask;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class AppStoreBindHandler implements Handler2 {

    public final WebBridge bridge;

    public AppStoreBindHandler(WebBridge bridge) {
        this.bridge = bridge;
    }
    @Override
    public void handle(Activity activity, QYWebviewCorePanel webViewPanel, JSONObject webParams, JsCallback jsCallback) {
        JSONObject nativeResult;
        if (webParams != null) {
            AppStoreServiceConnection connection = new AppStoreServiceConnection(activity);
            String params = webParams.toString();
            try {
                if (connection.context != null && !TextUtils.isEmpty(params)) {
                    // With no bound service, the task is stored in pendingTask rather than run,
                    // because there is not yet a service to run it against; bindService is called
                    // only after it is stored.
                    if (connection.service == null) {
                        // not bound yet: keep the task and bind to the app store service
                        connection.pendingTask = new PackageInstallTask(connection, params);
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.bbk.appstore",
                                "com.bbk.appstore.openinterface.OpenRemoteService"));
                        connection.context.bindService(intent, connection.connection, Context.BIND_AUTO_CREATE);
                    } else {
                        new PackageInstallTask(connection, params).run();
                    }
                }
            } catch (SecurityException e) {
                DebugLog.errorThrowable(connection.TAG, e);
            }
            // Status 1 only means the parameters were present, not that binding or installing
            // succeeded; null parameters give status 0.
            nativeResult = bridge.buildResult(null, 1);
        } else {
            nativeResult = bridge.buildResult(null, 0);
        }
        jsCallback.sendResult(nativeResult, true);
    }
}
