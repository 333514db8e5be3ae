package corelib.framework.business.webview.bridge.cache;

import java.util.HashMap;

/**
 * The pages' offline resources: a resource URL to the local file the container serves it from
 * (QYWebviewCorePanel.resolveLocalUrl) while the optimisation level is 1.
 */
public class WebCacheStore {
    private static final WebCacheStore INSTANCE = new WebCacheStore();

    public final HashMap<String, String> configMap = new HashMap<>();

    public static WebCacheStore getInstance() {
        return INSTANCE;
    }
}
