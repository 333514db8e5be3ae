package app.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.download.webview.WebViewDownloadUtils;

/**
 * The debug socket's "enableChromeDebug": turns Chrome remote debugging of the app's web pages on
 * ("false" or "0" turns it off).
 */
public final class EnableChromeDebugHandler implements JsBridge.ActionHandler {
    @Override
    public String handle(String message) {
        final boolean enable = !"false".equals(message) && !"0".equals(message);
        WebViewDownloadUtils.chromeDebugEnabled = enable;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebView.setWebContentsDebuggingEnabled(enable);
            }
        });
        return enable ? "chrome debug enabled" : "chrome debug disabled";
    }
}
