/*
 * Handles storage requests selected by the "method" value. "set" always replies with code 1 and
 * null data. "get" replies only when "options" is a JSON object, and if building the result
 * throws, it replies code 0 with an empty object. Any other or missing method gets no reply.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONException;
import org.json.JSONObject;

import app.debuglog.DebugLog;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class StorageHandler implements Handler2 {

    public final app.webbridge.WebBridge bridge;

    public StorageHandler(app.webbridge.WebBridge bridge) {

        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject param, JsCallback callback) {

        JSONObject res = null;
        // param must be non-null, since it is dereferenced without a check.
        if ("set".equals(param.optString("method"))) {
            JSONObject options = param.optJSONObject("options");
            JSONObject json = bridge.buildResult(null, 1);
            callback.sendResult(json, true);
        } else if ("get".equals(param.optString("method"))) {
            try {
                JSONObject options = param.optJSONObject("options");
                // When "options" is missing or not an object, "get" returns without calling the
                // page's callback.
                if (options != null) {
                    res = new JSONObject("");
                    JSONObject json = bridge.buildResult(res, 1);
                    callback.sendResult(json, true);
                }
            } catch (JSONException e) {
                DebugLog.errorThrowable("QYWebViewCoreBridgerAgentCallbackImp", e);
                // The failure reply carries an empty object with code 0.
                res = new JSONObject();
                JSONObject json = bridge.buildResult(res, 0);
                callback.sendResult(json, true);
            }
        }
    }
}
