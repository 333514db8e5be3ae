/*
 * Answers a web page's request for ad data. It reads the ad extras string from the panel's web
 * view configuration and puts it in one JSON object together with the panel's H5 feedback info.
 * That object is sent back through the JS callback.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONException;
import org.json.JSONObject;

import app.debuglog.DebugLog;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class AdExtrasInfoHandler implements Handler2 {
    public AdExtrasInfoHandler(WebBridge bridge) {
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel webViewPanel, JSONObject webParams, JsCallback jsCallback) {
        DebugLog.infoObject("QYWebViewCoreBridgerAgentCallbackImp", " invoke : JSBRIDGE_GET_ADEXTRASINFO");
        // When the panel or its configuration is null, no result is sent, so the page's callback
        // never fires.
        if (webViewPanel != null && webViewPanel.getWebViewConfiguration() != null) {
            // A null adExtrasInfo is sent as an empty string, so the key is present in every reply
            // that is sent.
            String adExtrasInfo = webViewPanel.getWebViewConfiguration().adExtrasInfo == null ? "" : webViewPanel.getWebViewConfiguration().adExtrasInfo;
            JSONObject obj = new JSONObject();
            try {
                obj.put("adExtrasInfo", adExtrasInfo);
                obj.put("h5FeedbackInfo", webViewPanel.getH5FeedbackInfo());
                jsCallback.sendResult(obj, true);
            } catch (JSONException e2) {
                DebugLog.infoObject("QYWebViewCoreBridgerAgentCallbackImp", e2);
            }
        }
    }
}
