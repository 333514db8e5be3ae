/*
 * Builds a log type answer and delivers it to the page in two ways: through JsBridge when it is
 * connecting, and by evaluating a QIYI.invoke script on the web core. Because data is set to an
 * empty string, the failure branch is taken and the answer carries success false with error code
 * 10001.
 */
package app.webbridge;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import app.jsbridge.JsBridge;
import app.web.timing.JsCallback;
import app.web.timing.JsEvaluateTask;
import app.web.timing.JsHandlerRegistry;
import app.download.webview.WebViewDownloadUtils;
import app.lite.ui.PassportUtils;

/**
 * Answers a log data request and invokes the page's JavaScript callback directly.
 */
public class LogTypeResultHandler implements JsHandlerRegistry.Handler2 {

    public LogTypeResultHandler(WebBridge bridge) {
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        params.optString("logType");
        String data = "";
        JSONObject result = new JSONObject();
        try {
            if (TextUtils.isEmpty(data)) {
                result.put("success", false);
                JSONObject error = new JSONObject();
                error.put("code", "10001");
                error.put("message", "日志类型不存在");
                result.put("errorInfo", error);
            } else {
                result.put("success", true);
                result.put("data", data);
            }
        } catch (JSONException e) {
            PassportUtils.reportException(e);
        }
        // The web core is held weakly; if the reference is missing or already cleared, the handler
        // returns and nothing is sent or reported.
        WeakReference<QYWebviewCore> weakRef = callback.webCoreRef;
        if (weakRef == null) return;
        QYWebviewCore core = weakRef.get();
        if (core == null) return;

        JSONObject origin = new JSONObject();
        try {
            origin.put("status", true);
            // The handle field carries the callback id, tying this envelope to the call it
            // answers.
            origin.put("handle", callback.callbackId);
            origin.put("result", result);
            JsBridge impl = JsBridge.InstanceHolder.instance;
            if (impl.connecting) {
                // The post-increment passes the current timeoutMillis value and advances the
                // shared counter for the next send.
                impl.sendResult("nativeCallback", origin.toString(), impl.timeoutMillis++);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same envelope is reported under the callback name with a _RESULT suffix.
        WebViewDownloadUtils.reportWebPageInfo(callback.callbackName + "_RESULT", origin.toString());
        // The script calls QIYI.invoke only when QIYI and its invoke member are truthy.
        String url = "javascript:if (QIYI&&QIYI.invoke) QIYI.invoke(" + origin.toString() + ");";
        // The script is run through a JsEvaluateTask posted to the web core.
        core.post(new JsEvaluateTask(callback, core, url));
    }
}
