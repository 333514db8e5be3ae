package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;
import app.download.webview.WebViewDownloadUtils;

/**
 * Releases the shared search module.
 */
public class SdkInitHandler implements JsHandlerRegistry.Handler2 {

    public SdkInitHandler(WebBridge bridge) {
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        WebViewDownloadUtils.getSearchModule().release();
    }
}
