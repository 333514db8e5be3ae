/*
 * Lazily creates one shared instance; the synchronized getter stops concurrent first calls from
 * making two.
 */
package app.muses.core;

public class SharedInstance {
    public static SharedInstance instance = null;

    public static synchronized SharedInstance getInstance() {
        if (instance == null) {
            instance = new SharedInstance();
        }
        return instance;
    }
}
