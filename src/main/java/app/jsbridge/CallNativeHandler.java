/*
 * Forwards a message from the debug tool into the page: the text is parsed as JSON, turned into a
 * callback message by WebViewDownloadUtils.buildCallbackMessage, and handed to
 * window.__$$$_native_call_.invoke on the main thread.
 */
package app.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.download.webview.WebViewDownloadUtils;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallNativeHandler implements JsBridge.ActionHandler {
    @Override
    public String handle(final String json) {
        QYWebContainer container = QYWebContainer.instance == null ? null : QYWebContainer.instance.get();
        // With no live container there is no WebView to run in, so this string becomes the reply.
        if (container == null) return "no container";
        final WebView webView = container.getWebCore();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(json);
                    String callbackMessage = WebViewDownloadUtils.buildCallbackMessage(object).toString();
                    // JSONObject.quote turns the text into a JavaScript string literal, so {"a":1}
                    // becomes "{\"a\":1}" and its quotes cannot end the argument early.
                    String code = "window.__$$$_native_call_.invoke(" + JSONObject.quote(callbackMessage) + ");";
                    webView.evaluateJavascript(code , new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //do nothing;
                        }
                    });
                } catch (JSONException e) {
                    Log.e("Debug", "json error", e);
                }
            }
        });
        // This is returned before the posted script runs, so it does not mean the JSON parsed or
        // the call succeeded.
        return "js executed";
    }
}
