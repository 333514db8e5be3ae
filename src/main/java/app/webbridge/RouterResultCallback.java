package app.webbridge;

import android.content.Context;

import org.velreren.video.router.callback.IRouteCallBack;

import app.web.timing.JsCallback;

/**
 * Answers the page's router call: result 1 once the routed screen opened, 0 when the URL has no
 * screen or opening it failed.
 */
public class RouterResultCallback implements IRouteCallBack {
    public final WebBridge bridge;
    public final JsCallback callback;

    public RouterResultCallback(WebBridge bridge, JsCallback callback) {
        this.bridge = bridge;
        this.callback = callback;
    }

    @Override
    public void notFound(Context context, String url) {
        callback.sendResult(bridge.buildResult(null, 0), true);
    }

    @Override
    public void error(Context context, String url, Throwable t) {
        callback.sendResult(bridge.buildResult(null, 0), true);
    }

    @Override
    public void beforeOpen(Context context, String url) {
    }

    @Override
    public void afterOpen(Context context, String url) {
        callback.sendResult(bridge.buildResult(null, 1), true);
    }
}
