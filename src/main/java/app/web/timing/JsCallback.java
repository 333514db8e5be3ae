/*
 * Sends a native result back to a web page for one pending JS call, identified by callbackId. It
 * wraps the result in an envelope with a status and handle, and mirrors it to the debug bridge
 * while that is connecting. It then reports and logs the envelope and posts a javascript: URL onto
 * the web core's thread that passes it to the page's invoke function.
 */
package app.web.timing;

import com.iqiyi.webcontainer.webview.QYWebviewCore;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import app.debuglog.DebugLog;
import app.download.webview.WebViewDownloadUtils;
import app.jsbridge.JsBridge;
import app.lite.ui.PassportUtils;
import app.util5.StringUtils;

/**
 * JS回调对象
 */
public class JsCallback {

    public int callbackId = 0;
    /**
     * Weak, so a pending callback does not keep the web core alive. Once the core has been
     * collected, sendResult returns false.
     */
    public WeakReference<QYWebviewCore> webCoreRef = null;

    public String callbackName = null;

    public JsCallback(QYWebviewCore webCore, int callbackId, String callbackName) {
        this.callbackId = callbackId;
        this.callbackName = callbackName;
        if (webCore != null) {
            this.webCoreRef = new WeakReference<>(webCore);
        }
    }

    public boolean sendResult(JSONObject result, boolean status) {
        if (webCoreRef == null) {
            return false;
        }
        final QYWebviewCore webCore = webCoreRef.get();
        if (webCore == null) {
            return false;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("status", status);
            data.put("handle", callbackId);
            // The envelope looks like {status:true, handle:7, result:{...}}. If a put throws, the
            // exception is only printed and the partly filled object is still sent.
            data.put("result", result);

            JsBridge debugBridge = JsBridge.InstanceHolder.instance;
            if (debugBridge.connecting) {
                debugBridge.sendResult("nativeCallback",
                        data.toString(), debugBridge.timeoutMillis++);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebViewDownloadUtils.reportWebPageInfo(
                callbackName + "_RESULT", data.toString());


        DebugLog.infoObject("QYWebviewCoreCallback",
                StringUtils.isEmpty(callbackName) ? "" :
                        (callbackName + ",    " + data.toString()));

        // The script calls invoke only when the page has defined it, so a page without it ignores
        // the script.
        final String script = "javascript:if (QIYI&&QIYI.invoke) QIYI.invoke(" + data.toString() + ");";

        webCore.post(new Runnable() {

            @Override
            public void run() {
                try {
                    webCore.loadUrl(script);
                } catch (Exception e) {
                    PassportUtils.reportException(e);
                }
            }
        });
        // true means the script was posted, not that the page ran it.
        return true;
    }
}
