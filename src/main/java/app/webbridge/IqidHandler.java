/*
 * Replies to the page with the iqid from DeviceIdManager under the key "iqid" and result code 1.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONException;
import org.json.JSONObject;

import app.debuglog.DebugLog;
import app.deviceid.DeviceIdManager;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class IqidHandler implements Handler2 {

    public final app.webbridge.WebBridge bridge;

    public IqidHandler(app.webbridge.WebBridge bridge) {

        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject param, JsCallback callback) {

        JSONObject iqidJson = new JSONObject();
        try {
            // 获取 iqid
            String iqid = DeviceIdManager.getIqid(activity);
            iqidJson.put("iqid", iqid);

            JSONObject result = bridge.buildResult(iqidJson, 1);
            callback.sendResult(result, true);
        } catch (JSONException e) {

            // On a JSONException the error is only logged and the page receives no reply.
            DebugLog.errorThrowable("QYWebViewCoreBridgerAgentCallbackImp", e);
        }
    }
}
