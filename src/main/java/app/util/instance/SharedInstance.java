/*
 * Holds one process-wide SharedInstance. The holder class creates it when first initialized, and
 * getInstance creates a new one if the public field has been set to null.
 */
package app.util.instance;

public class SharedInstance {
    public static class InstanceHolder {
        public static SharedInstance instance = new SharedInstance();
    }

    public static app.util.instance.SharedInstance getInstance() {
        if (app.util.instance.SharedInstance.InstanceHolder.instance == null) {
            InstanceHolder.instance = new SharedInstance();
        }
        return app.util.instance.SharedInstance.InstanceHolder.instance;
    }

    public SharedInstance(){}
}
