/*
 * Reads the device model, encodes it with StringUtils.encodeUserAgent and sends it as device_ua
 * with result code 1. A null or empty model yields an empty object with code 0.
 */
package app.webbridge;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONException;
import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;
import app.debuglog.DebugLog;
import device.info.DeviceUtil;
import app.util5.StringUtils;

/**
 * Returns the encoded device user agent.
 */
public class DeviceUaHandler implements JsHandlerRegistry.Handler2 {

    public final WebBridge bridge;

    public DeviceUaHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        JSONObject json = new JSONObject();
        try {
            String ua = DeviceUtil.getDeviceModel();
            JSONObject result;
            if (!TextUtils.isEmpty(ua)) {
                json.put("device_ua", StringUtils.encodeUserAgent(ua));
                result = bridge.buildResult(json, 1);
            } else {
                result = bridge.buildResult(json, 0);
            }
            // Sent in both branches; only a JSONException from the put skips it, in which case the
            // error is logged and no answer is sent.
            callback.sendResult(result, true);
        } catch (JSONException e) {
            DebugLog.infoObject("QYWebViewCoreBridgerAgentCallbackImp", e);
        }
    }
}
