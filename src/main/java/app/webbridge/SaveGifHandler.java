/*
 * Saves a GIF from the page's "url". The activity, callback and URL are first stored on the shared
 * bridge. Then either WRITE_EXTERNAL_STORAGE is requested under code 132, or a "saveGif" thread
 * calls saveGifToFile. That thread replies status 1 for a non-empty path and 0 for an empty one.
 * FeedbackCallbackTask repeats the thread's work using the stored pendingTitle.
 */
package app.webbridge;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util5.StringUtils;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

public class SaveGifHandler implements Handler2 {

    public final WebBridge bridge;

    public SaveGifHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel webViewPanel, JSONObject webParams, JsCallback jsCallback) {
        // These are set before the null and empty checks, so even a request that is dropped
        // replaces the bridge's stored activity and callback.
        bridge.activity = activity;
        bridge.jsCallback = jsCallback;
        // Null params or an empty url return without any reply.
        if (webParams == null) return;
        String url = webParams.optString("url");
        if (StringUtils.isEmpty(url)) return;
        bridge.pendingTitle = url;
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 132);
        } else {
            // The save runs on its own thread so the file work stays off the calling thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String fileDir = WebBridge.saveGifToFile(bridge, activity, url);
                    JSONObject json = new JSONObject();
                    if (StringUtils.isEmpty(fileDir)) {
                        jsCallback.sendResult(bridge.buildResult(json, 0), true);
                    } else {
                        jsCallback.sendResult(bridge.buildResult(json, 1), true);
                    }
                }
            }, "saveGif").start();
        }
    }
}
