package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A preference file the passport code keeps its values in: every value is stored as text and read
 * back as the type asked for (a value stored by another writer with its own type is read as is).
 */
public final class SharedPrefs {
    private static final Map<String, SharedPrefs> files = new ConcurrentHashMap<>();

    private final SharedPreferences prefs;

    private SharedPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The file of the name (one instance each). */
    public static SharedPrefs getInstance(Context context, String name) {
        SharedPrefs file = files.get(name);
        if (file == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            file = new SharedPrefs(app.getSharedPreferences(name, Context.MODE_PRIVATE));
            SharedPrefs old = ((ConcurrentHashMap<String, SharedPrefs>) files).putIfAbsent(name, file);
            if (old != null) {
                file = old;
            }
        }
        return file;
    }

    /** Stores the value; commit writes it at once, else in the background. */
    public void putValue(String key, String value, boolean commit) {
        SharedPreferences.Editor editor = prefs.edit().putString(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void remove(String key, boolean commit) {
        SharedPreferences.Editor editor = prefs.edit().remove(key);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public String getString(String key, String defValue) {
        Object value = prefs.getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public int getInt(String key, int defValue) {
        Object value = prefs.getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defValue : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public long getLong(String key, long defValue) {
        Object value = prefs.getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? defValue : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = prefs.getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? defValue : Boolean.parseBoolean(String.valueOf(value).trim());
    }
}
