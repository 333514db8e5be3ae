/*
 * Process-wide map from a page id to the ContainerEventAdapter subclass registered for it; the map
 * is created on the first getInstance call.
 */
package app.webview.chrome;

import java.util.HashMap;

public class CallbackRegistry {

    public static CallbackRegistry instance = null;
    public HashMap<String, Class<? extends ContainerEventAdapter>> registry = null;
    public CallbackRegistry() {
        registry = new HashMap<String, Class<? extends ContainerEventAdapter>>();

    }
    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    /**
     * The first class registered for a page id wins. A later call returns false and leaves the
     * existing mapping unchanged.
     */
    public boolean register(String pageId, Class<? extends ContainerEventAdapter> pluginClazz) {
        Class<?> clazz = registry.get(pageId);
        if (clazz != null) {
            return false;
        }
        registry.put(pageId, pluginClazz);
        return true;
    }

}
