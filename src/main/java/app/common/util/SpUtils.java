/*
 * Hands out one shared SharedPreferences wrapper, keyed by file name in a static map. It is
 * created lazily under a class lock with a second check, so concurrent first calls build only one
 * instance.
 */
package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SpUtils {
    /**
     * Concurrent map, so reads outside getInstance's lock see fully built instances.
     */
    public static final Map<String, SpUtils> instances = new ConcurrentHashMap<>();
    public SharedPreferences prefs;

    public static SpUtils getInstance() {
        final String name = "spUtils";
        SpUtils instance = instances.get(name);
        if (null == instance) {
            synchronized (SpUtils.class) {
                instance = instances.get(name);
                if (null == instance) {
                    instance = new SpUtils(name, Context.MODE_PRIVATE);
                    instances.put(name, instance);
                }
            }
        }

        return instance;
    }

    /**
     * Requires AppHolder to already hold the application, because the preferences file is opened
     * from it during construction.
     */
    public SpUtils(String name, int modePrivate) {
        this.prefs = AppHolder.getApplication().getSharedPreferences(name, modePrivate);
    }

}
