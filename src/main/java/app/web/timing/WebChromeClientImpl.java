/*
 * Chrome client for the web core. It forwards page console output to the debug bridge, or uses a
 * marker message to start the debug tools, and passes loading progress and page titles to the web
 * core's panel. Each callback reads the panel again from webCore and skips its work when the core,
 * the panel or the listener is null.
 */
package app.web.timing;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONException;
import org.json.JSONObject;

import app.debuglog.DebugLog;
import app.download.webview.WebViewDownloadUtils;
import app.jsbridge.JsBridge;
import app.pingback.WebViewUtil;

public class WebChromeClientImpl extends WebChromeClient {

    public static String TAG = WebChromeClientImpl.class.getName();
    public QYWebviewCore webCore = null;

    public WebChromeClientImpl(QYWebviewCore webCore) {
        this.webCore = webCore;
    }

    @Override
    @Deprecated
    public void onConsoleMessage(final String message, int lineNumber, String sourceID) {
        // 输出JS调用信息
        logConsole(message);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        final String message = consoleMessage.message();
        logConsole(message);
        // Returning false lets the WebView keep its default console handling as well.
        return false;
    }

    public final void logConsole(final String message) {
        JsBridge bridge = JsBridge.InstanceHolder.instance;
        // While the bridge is connecting, every console message is forwarded and the debug-tools
        // check is skipped.
        if (bridge.connecting) {
            bridge.sendResult("console", message, bridge.timeoutMillis++);
        } else if (message != null && message.contains("IQIYIMobileContainerDebugTools")
                && webCore != null && WebViewUtil.isIqiyiHost(webCore.getUrl())) { // only a page of the app's own hosts starts the tools
            try {
                // The marker message must itself be JSON with url and id. Anything else is logged
                // as an init error and the tools stay off.
                JSONObject dataObj = new JSONObject(message);
                JsBridge.connect(dataObj.optString("url"), dataObj.optString("id"));
                WebViewDownloadUtils.registerDebugHandlers(); // 主动拉起debug时才注册debug用的handlers
            } catch (JSONException e) {
                DebugLog.errorFormatted(TAG, "Init debug tools error", e);
            }
        }

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        DebugLog.error("onprogress", newProgress + "");
        super.onProgressChanged(view, newProgress);
        if (webCore != null) {
            QYWebviewCorePanel panel = webCore.panel;
            if (panel != null) {
                panel.updateProgress(newProgress);
            }
        }

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (webCore != null) {
            QYWebviewCorePanel panel = webCore.panel;
            if (panel != null) {
                QYWebviewCorePanel.PanelListener listener = panel.callback;
                if (listener != null) {
                    // The title is passed to onPageUrlChanged as it is.
                    listener.onPageUrlChanged(panel, title);
                }
            }
        }
    }
}
