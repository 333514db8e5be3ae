package lib.app.web.jsapi;

/**
 * Drops the JS API calls of a page that was destroyed.
 */
public class JsApiCleanupTask implements Runnable {
    public final JsApiHandler handler;

    public JsApiCleanupTask(JsApiHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.clear();
    }
}
