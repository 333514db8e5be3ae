package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppHolder;

import java.util.HashMap;
import java.util.Map;

public final class SpUtils {
    /**
     * Plain HashMap, so every read and write has to go through getInstance's locking.
     */
    public static final Map<String, SpUtils> instances = new HashMap<>();
    public SharedPreferences prefs;

    /**
     * Double-checked lookup: the second get inside the lock stops two threads from each creating a
     * "spUtils" instance.
     */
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

    public SpUtils(String name, int modePrivate) {
        this.prefs = AppHolder.getApplication().getSharedPreferences(name, modePrivate);
    }

}
