/*
 * Fetches an auth string from the passport user service for a page request and returns it through
 * the JS callback. handle reads authType from the request and, only inside a QYWebContainer, picks
 * one service call. The service answers asynchronously through a Callback. Its onSuccess wraps the
 * string as authInfo with status 1, and its onFail sends an empty object with status 0.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import app.module.service.user.IUserService;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

/**
 * 获取微信或者QQhandler
 */
public class AuthLoginHandler implements Handler2 {
    /**
     * Shared bridge whose buildResult turns a JSON payload and a status code into the reply sent
     * to the page.
     */
    public final WebBridge bridge;

    public AuthLoginHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity container, QYWebviewCorePanel panel, JSONObject mRequestJson,
            final JsCallback callback) {
        final String authType;
        // A null request, a host that is not a QYWebContainer, or an authType other than wx or qq
        // returns without any callback, so the page gets no reply in those cases.
        if (mRequestJson == null) {
            return;
        }
        if (container instanceof QYWebContainer) {
            authType = mRequestJson.optString("authType", "");
            IUserService userService = ModuleManager.getModule("passport", IUserService.class);
            // For wx the result comes from requestLogout. Its success object is cast to String, so
            // it must be a String or null.
            if ("wx".equals(authType)) {
                userService.requestLogout(new Callback() {
                    @Override
                    public void onFail(Object object) {
                        super.onFail(object);
                        JSONObject json = new JSONObject();
                        callback.sendResult(bridge.buildResult(json, 0), true);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        String authInfo = (String) object;
                        JSONObject json = new JSONObject();
                        try {
                            json.put("authInfo", authInfo);
                            callback.sendResult(bridge.buildResult(json, 1), true);
                        } catch (JSONException e) {
                            // If put fails, the reply still goes out, with status 0, so the page
                            // still hears back.
                            callback.sendResult(bridge.buildResult(json, 0), true);
                        }
                    }
                });
            } else if ("qq".equals(authType)) {
                userService.requestUserInfo(new Callback() {
                    @Override
                    public void onFail(Object object) {
                        super.onFail(object);
                        JSONObject json = new JSONObject();
                        callback.sendResult(bridge.buildResult(json, 0), true);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        String authInfo = (String) object;
                        JSONObject json = new JSONObject();
                        try {
                            json.put("authInfo", authInfo);
                            callback.sendResult(bridge.buildResult(json, 1), true);
                        } catch (JSONException e) {
                            callback.sendResult(bridge.buildResult(json, 0), true);
                        }
                    }
                });
            }
        }
    }
}
