/*
 * Prepares a share whose image is a GIF, on a worker thread. It downloads gifUrl to a local file
 * and fills the share item with the path, share type, mini-program bundle and target platforms. It
 * then installs a ShareResultListener and posts ShareThirdPartyTask to the UI thread to open the
 * share. Its fields carry the ShareHandler request so the listener and the UI task can reach the
 * callback and the panel.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.util5.StringUtils;
import app.debuglog.DebugLog;
import app.web.timing.JsCallback;
import app.webview.bridge.WebViewShareItem;

public class GifShareTask implements Runnable {
    public final ShareHandler handler;
    public final Activity activity;
    public final JSONObject params;
    public final WebViewShareItem shareItem;
    public final JsCallback callback;
    public final QYWebviewCorePanel panel;

    public GifShareTask(ShareHandler handler,
                 Activity activity,
                 JSONObject params,
                 WebViewShareItem shareItem,
                 JsCallback callback,
                 QYWebviewCorePanel panel) {
        this.handler = handler;
        this.activity = activity;
        this.params = params;
        this.shareItem = shareItem;
        this.callback = callback;
        this.panel = panel;
    }

    @Override
    public void run() {
        String gifPath = WebBridge.downloadGifToLocal(handler.bridge, activity, params.optString("gifUrl", ""));
        // When the download yields no path, the share item keeps whatever miniProgramPath it
        // already had, and the share still goes ahead.
        if (!StringUtils.isEmpty(gifPath)) {
            shareItem.miniProgramPath = gifPath;
            DebugLog.debug("QYWebViewCoreBridgerAgentCallbackImp", "local gif path is not null");
        }
        shareItem.shareType = params.optInt("shareType", 1);
        shareItem.mpBundle = WebBridge.buildMiniProgramBundle(handler.bridge, params);
        // Exactly one entry in shareArray selects that platform directly; an empty, longer or
        // missing array is parsed into a platform list instead.
        if (params.optJSONArray("shareArray") != null && params.optJSONArray("shareArray").length() == 1) {
            shareItem.platform = params.optJSONArray("shareArray").optString(0);
        } else {
            shareItem.lastSharePlatformList = WebBridge.parseSharePlatforms(handler.bridge, params.optJSONArray("shareArray"));
        }
        shareItem.shareResultListener = new ShareResultListener(this);
        // The item is placed on the panel before the share is posted, because ShareThirdPartyTask
        // passes only the panel to the share call.
        panel.setWebViewShareItem(shareItem);
        // Sharing is posted to the UI thread because this code runs on the worker thread that
        // ShareHandler started.
        activity.runOnUiThread(new ShareThirdPartyTask(this));
    }
}
