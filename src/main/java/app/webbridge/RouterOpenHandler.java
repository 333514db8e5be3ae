/*
 * Hands the page's url to the activity router with a RouterResultCallback bound to this bridge and
 * callback.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;
import org.velreren.video.router.router.ActivityRouter;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

/**
 * Opens the given url through the activity router.
 */
public class RouterOpenHandler implements JsHandlerRegistry.Handler2 {

    public final WebBridge bridge;

    public RouterOpenHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        if (params != null) {
            String url = params.optString("url");
            // Nothing is routed and no callback fires when params or the activity is null; a
            // missing url is passed as an empty string.
            if (activity != null) {
                ActivityRouter.getInstance().start(activity, url, new RouterResultCallback(bridge, callback));
            }
        }
    }
}
