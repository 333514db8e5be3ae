/*
 * Forwards a cookie string from the page to the user service's updateIcon call and reports its
 * asynchronous reply back to JavaScript. The reply is parsed as JSON and returned as the result
 * data with code 1. A parse failure, or a call without params, returns an empty object with code
 * 0.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.module.service.user.IUserService;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

public class CookieBridge implements JsHandlerRegistry.Handler2 {
    public final WebBridge host;

    public CookieBridge(WebBridge host) {
        this.host = host;
    }

    @Override // app.web.timing.JsHandlerRegistry.Handler2
    public void handle(Activity activity, QYWebviewCorePanel webView, JSONObject params, final JsCallback callback) {
        if (params != null) {
            // A missing key yields an empty string, which is still passed on to the service rather
            // than rejected.
            String cookie = params.optString("webviewCookie", "");
            ModuleManager.getModule("passport", IUserService.class).updateIcon(cookie, new Callback() {

                @Override // org.velreren.video.module.icommunication.Callback
                public void onSuccess(Object userInfo) {
                    try {
                        // The reply is read as a JSON string and becomes the data payload of the
                        // result.
                        JSONObject data = new JSONObject((String) userInfo);
                        callback.sendResult(CookieBridge.this.host.buildResult(data, 1), true);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        callback.sendResult(CookieBridge.this.host.buildResult(new JSONObject(), 0), true);
                    }
                }
            });
        } else {
            callback.sendResult(this.host.buildResult(new JSONObject(), 0), true);
        }
    }
}
