/*
 * Forwards a WeChat subscription request from the page to the passport user service and answers
 * the page once. It answers at once with status 0 when the service is missing or appid or
 * template_id is empty; otherwise it answers from the service callback. On success, the returned
 * JSON has its openId and templateID keys renamed to openid and template_id before it is sent with
 * code 1.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;
import app.module.service.user.IUserService;
import app.debuglog.DebugLog;
import app.device.util.DeviceUtils;

/**
 * Launches a WeChat subscription request through the passport module.
 */
public class WxSubscribeHandler implements JsHandlerRegistry.Handler2 {

    public final WebBridge bridge;

    public WxSubscribeHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        IUserService userService = ModuleManager.getModule("passport", IUserService.class);
        if (userService == null) {
            JSONObject errorResult = WebBridge.buildStatusResult(bridge, null, "调用失败", 0);
            callback.sendResult(errorResult, true);
            return;
        }
        // optString returns an empty string for a missing key, so a missing key and an empty value
        // are rejected alike.
        boolean isInvalidParam = params == null || params.optString("appid").isEmpty() || params.optString("template_id").isEmpty();
        if (isInvalidParam) {
            JSONObject errorResult = WebBridge.buildStatusResult(bridge, null, "参数错误", 0);
            callback.sendResult(errorResult, true);
            return;
        }
        JSONObject subscribeParams = new JSONObject();
        DeviceUtils.putJsonSafe(subscribeParams, "wechat_appId", params.optString("appid"));
        DeviceUtils.putJsonSafe(subscribeParams, "templateID", params.optString("template_id"));
        // scene reads as 0 when missing; reserved is added only when non-empty.
        DeviceUtils.putJsonSafe(subscribeParams, "scene", params.optInt("scene"));
        String reserved = params.optString("reserved");
        if (!reserved.isEmpty()) {
            DeviceUtils.putJsonSafe(subscribeParams, "reserved", reserved);
        }
        // The passport module's updateNickname launches WeChat's subscription of this template id.
        userService.updateNickname(params.optString("template_id"), new Callback() {
            @Override
            public void onSuccess(Object obj) {
                String json = (String) obj;
                // result stays null when the callback returns null or text that is not valid JSON,
                // and buildResult then receives null with code 1.
                JSONObject result = null;
                if (json != null) {
                    try {
                        result = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DebugLog.logConcat("QYWebViewCoreBridgerAgentCallbackImp", "json error : json = ", json);
                    }
                }
                if (result != null) {
                    // Example: {"openId":"a","templateID":"t"} becomes
                    // {"openid":"a","template_id":"t"}; each new key is written before the old one
                    // is removed.
                    if (result.has("openId")) {
                        DeviceUtils.putJsonSafe(result, "openid", result.optString("openId"));
                        result.remove("openId");
                    }
                    if (result.has("templateID")) {
                        DeviceUtils.putJsonSafe(result, "template_id", result.optString("templateID"));
                        result.remove("templateID");
                    }
                }
                callback.sendResult(bridge.buildResult(result, 1), true);
            }

            @Override
            public void onFail(Object object) {
                DebugLog.debugFormatted("QYWebViewCoreBridgerAgentCallbackImp",
                    "launchWXSubscription onFail result is ", object);
                // The failure object is appended to the message text through its string form.
                JSONObject failResult = WebBridge.buildStatusResult(bridge,
                    null, "返回失败: " + object, 0);
                callback.sendResult(failResult, true);
            }
        });
    }
}
