package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;
import app.webview.download.WebDownloadHelper;

/**
 * JSBRIDGE_FLUSH_DOWNLOAD_STATUS: the page's download button was pressed; the panel's app
 * download takes the step its state calls for (start, pause, resume, install or open).
 */
public class DownloadAppHandler implements JsHandlerRegistry.Handler2 {
    public final WebBridge bridge;

    public DownloadAppHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        if (panel == null) {
            return;
        }
        WebDownloadHelper helper = panel.dependent;
        if (helper != null) {
            helper.flushDownloadStatus();
        }
    }
}
