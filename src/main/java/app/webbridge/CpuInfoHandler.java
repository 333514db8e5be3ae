/*
 * Answers the page with a value from the player module's params provider under device_cpu. It uses
 * result code 1 when that value is present, and code 0 with an empty object when it is not.
 */
package app.webbridge;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.v2.ModuleManager;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;
import app.module.service.params.IParamsProvider;
import app.debuglog.DebugLog;

/**
 * Returns the device CPU information provided by the player module.
 */
public class CpuInfoHandler implements JsHandlerRegistry.Handler2 {

    public final WebBridge bridge;

    public CpuInfoHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        JSONObject json = new JSONObject();
        try {
            String cpu = ModuleManager.getModule("player", IParamsProvider.class).getSignKey();
            JSONObject result;
            if (!TextUtils.isEmpty(cpu)) {
                json.put("device_cpu", cpu);
                // buildResult wraps the payload with the given code; 1 marks a found value and 0
                // below marks an empty one.
                result = bridge.buildResult(json, 1);
            } else {
                result = bridge.buildResult(json, 0);
            }
            // If a JSONException occurs before this line, it is only logged and the page gets no
            // answer.
            callback.sendResult(result, true);
        } catch (JSONException e) {
            DebugLog.infoObject("QYWebViewCoreBridgerAgentCallbackImp", e);
        }
    }
}
