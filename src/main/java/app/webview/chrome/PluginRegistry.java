/*
 * Process-wide map from a page id to its CustomWebPlugin subclass; the map is created on the first
 * getInstance call.
 */
package app.webview.chrome;

import java.util.HashMap;

public class PluginRegistry {
    public static PluginRegistry instance = null;
    public HashMap<String, Class<? extends CustomWebPlugin>> registry = null;
    public PluginRegistry() {
        registry = new HashMap<String, Class<? extends CustomWebPlugin>>();
    }
    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized PluginRegistry getInstance() {
        if (instance == null) {
            instance = new PluginRegistry();
        }
        return instance;
    }

    /**
     * The first registration for a page id wins, and later attempts return false without replacing
     * it.
     */
    public boolean register(String pageId, Class<? extends CustomWebPlugin> pluginClazz) {
        Class<?> clazz = registry.get(pageId);
        if (clazz != null) {
            return false;
        }
        registry.put(pageId, pluginClazz);
        return true;
    }

}
