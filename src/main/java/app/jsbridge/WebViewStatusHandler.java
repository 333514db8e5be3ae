/*
 * Runs a script in the container's WebView on the main thread to collect the page's cookie, user
 * agent, URL and whether the global object has a named own property, then sends the result to the
 * tool under "webviewStatus".
 */
package app.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

public final class WebViewStatusHandler implements JsBridge.ActionHandler {

    @Override
    public String handle(String json) {
        QYWebContainer container = QYWebContainer.instance == null ? null : QYWebContainer.instance.get();
        if (container == null) return "no container";
        final WebView webView = container.getWebCore();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The script's last expression, content, becomes the evaluation result, which
                // evaluateJavascript hands back as a JSON array of four {type, value} objects.
                webView.evaluateJavascript("var content=[];" +
                        "content.push({type:'cookie',value:document.cookie});" +
                        "content.push({type:'userAgent',value:navigator.userAgent});" +
                        "content.push({type:'isPatchJSSDK',value:this.hasOwnProperty('iqiyi')});" +
                        "content.push({type:'url',value:location.href});" +
                        "content;", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        JsBridge.InstanceHolder.instance.sendResult("webviewStatus", value, 0);
                    }
                });
            }
        });
        // This immediate reply goes back under the request's action; the status itself arrives
        // separately, with frame 1.
        return "webviewStatus";
    }
}
