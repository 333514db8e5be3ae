/*
 * Creates one shared instance lazily on the first getInstance call, under the class lock. The
 * class holds no other state.
 */
package app.web.timing;

public class InstanceHolder {

    public static InstanceHolder INSTANCE;

    public static synchronized InstanceHolder getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new InstanceHolder();
        }
        return INSTANCE;
    }
}
