/*
 * Answers a page's question of whether an app for a given scheme is installed. The answer is
 * wrapped in a WebBridge payload tagged "appinstallstatus", then in a result envelope, and sent
 * back through the JS callback.
 */
package app.webbridge;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import java.io.Serializable;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;
import app.common.util.apps.AppInstallUtils;

public class AppInstallStatusHandler implements Handler2 {

    public final app.webbridge.WebBridge bridge;

    public AppInstallStatusHandler(app.webbridge.WebBridge bridge) {

        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity,
                       QYWebviewCorePanel panel,
                       JSONObject param,
                       JsCallback callback) {

        // optString yields an empty string when the key is absent, so a missing scheme takes the
        // failure branch.
        String scheme = param.optString("scheme");
        if (!TextUtils.isEmpty(scheme)) {

            boolean isAppInstalled = AppInstallUtils.isAppInstalled(activity.getApplicationContext(), scheme);
            JSONObject result = WebBridge.buildPayload(bridge, "appinstallstatus", new Serializable[]{isAppInstalled, scheme});
            JSONObject json = bridge.buildResult(result, 1);
            callback.sendResult(json, true);
        } else {
            // The failure reply puts the integer 1 where the install flag normally goes and uses
            // result code 0 instead of 1.
            JSONObject result = WebBridge.buildPayload(bridge, "appinstallstatus", new Serializable[]{1, scheme});
            JSONObject json = bridge.buildResult(result, 0);
            callback.sendResult(json, true);
        }
    }
}
