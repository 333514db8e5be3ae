package lib.app.web.jsapi;

import java.util.concurrent.ConcurrentHashMap;

import app.web.timing.JsCallback;

/**
 * The page's JS API calls still waiting for their answer, by call name; a page that goes away
 * drops them (JsApiCleanupTask).
 */
public class JsApiHandler {
    public final ConcurrentHashMap<String, JsCallback> pending = new ConcurrentHashMap<>();

    public void clear() {
        pending.clear();
    }

    public static class Holder {
        public static final JsApiHandler INSTANCE = new JsApiHandler();
    }
}
