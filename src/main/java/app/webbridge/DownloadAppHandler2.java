/*
 * Tells a page whether an app's APK is already on the device. The "scheme" parameter is resolved
 * to an APK path and checked, and the "downloadapp" payload carries a code plus the scheme. An
 * empty scheme gives code 1 with status 0. A present file gives code 2 and a missing one code 3,
 * both with status 1.
 */
package app.webbridge;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import java.io.Serializable;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class DownloadAppHandler2 implements Handler2 {
    public final WebBridge bridge;

    public DownloadAppHandler2(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel webViewPanel, JSONObject webParams, JsCallback jsCallback) {
        // optString returns "" for a missing key, so a request without scheme takes the first
        // branch; webParams itself must not be null here.
        String scheme = webParams.optString("scheme");
        JSONObject json;
        if (TextUtils.isEmpty(scheme)) {
            json = bridge.buildResult(WebBridge.buildPayload(bridge, "downloadapp", new Serializable[]{1, scheme}), 0);
        } else {
            if (WebBridge.isApkFilePresent(bridge, WebBridge.resolveApkPath(bridge, activity, scheme))) {
                json = WebBridge.buildPayload(bridge, "downloadapp", new Serializable[]{2, scheme});
            } else {
                json = WebBridge.buildPayload(bridge, "downloadapp", new Serializable[]{3, scheme});
            }
            json = bridge.buildResult(json, 1);
        }
        jsCallback.sendResult(json, true);
    }
}
