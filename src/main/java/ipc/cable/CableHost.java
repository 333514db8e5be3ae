/*
 * Holds the application context and installs the global CableOptions. init must run first, or
 * getContext and CableOptions.getInstance throw IllegalStateException.
 */
package ipc.cable;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CableHost {
    public static Context context;
    public static final Map<String, Object> objectCache = new ConcurrentHashMap<>();

    public static void init(Context context, CableOptions options) {
        CableHost.context = context;
        // With null options, an existing instance is kept or a default one is made, and
        // initialized is left unchanged.
        if (options == null) {
            if (CableOptions.instance == null) {
                CableOptions.instance = new CableOptions();
            }
            return;
        }

        CableOptions.instance = options;
        CableOptions.initialized = true;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Cable not init");
        }
        return context;
    }
}
