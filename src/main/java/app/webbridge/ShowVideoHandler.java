package app.webbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

/**
 * JSBRIDGE_OPEN_PLAYER: opens the native player for the album/episode the page names (aid,
 * tvid), through the app's own player link as the play-page interception does. Answers 1 when a
 * screen of this app took it, 0 otherwise.
 */
public class ShowVideoHandler implements JsHandlerRegistry.Handler2 {
    public final WebBridge bridge;

    public ShowVideoHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        if (activity == null || params == null) {
            return;
        }
        Uri uri = Uri.parse("iqiyi://mobile/player").buildUpon()
                .appendQueryParameter("aid", params.optString("aid"))
                .appendQueryParameter("tvid", params.optString("tvid"))
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Only this app's player may take it.
        intent.setPackage(activity.getPackageName());
        boolean opened = intent.resolveActivity(activity.getPackageManager()) != null;
        if (opened) {
            activity.startActivity(intent);
        }
        if (callback != null) {
            callback.sendResult(bridge.buildResult(null, opened ? 1 : 0), true);
        }
    }
}
