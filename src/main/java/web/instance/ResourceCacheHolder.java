/*
 * Lazily created singleton; the synchronized getter makes concurrent first calls share one
 * instance.
 */
package web.instance;

public class ResourceCacheHolder {

    public static ResourceCacheHolder instance;

    public static synchronized ResourceCacheHolder getInstance() {
        if (instance == null) {
            instance = new ResourceCacheHolder();
        }
        return instance;
    }
}
