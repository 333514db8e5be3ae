/*
 * Stores KeyValueStore values as strings, with one java.util.Properties file per preference name
 * under the app's files/.config directory. Each Properties object is cached by name in
 * configCache. Every read reloads the file into the cached object. Every write loads it, sets one
 * key and rewrites the whole file. Typed getters parse the stored string back and fall back to the
 * default when parsing fails.
 */
package storage.prefs;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import app.deviceid.sdk.io.FileIo;

public class FileKeyValueStore implements KeyValueStore {
    /**
     * Entries are added on the first load of a name and never removed, and callers get the same
     * shared Properties instance back.
     */
    public Map<String, Properties> configCache = new ConcurrentHashMap<>();

    /**
     * String.valueOf turns a null value into the text "null", so setString(..., null) followed by
     * getString returns "null", not the default.
     */
    public final void saveProperty(Context context, String preference, String key, Object value) {
        Properties properties = loadProperties(context, preference);
        properties.put(key, String.valueOf(value));
        // The file lives in the app files dir under .config; that directory is created on first
        // write if it does not exist yet.
        File file = new File(context.getFilesDir(), ".config/" + preference + ".properties");
        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            // store() rewrites every key of the preference; on IOException the value stays in the
            // cached object, so reads in this process still see it.
            properties.store(fos, "");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileIo.closeQuietly(fos);
        }
    }

    public final Properties loadProperties(Context context, String preference) {
        Properties properties = configCache.get(preference);
        // The cache entry is registered before the file is read, so a missing or unreadable file
        // still yields a cached, empty Properties.
        if (properties == null) {
            properties = new Properties();
            configCache.put(preference, properties);
        }
        File file = new File(context.getFilesDir(), ".config/" + preference + ".properties");
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // load() merges into the existing object: keys that are absent from the file keep
                // their cached values. A malformed escape throws IllegalArgumentException partway
                // through, leaving a partial load.
                properties.load(fis);
            } catch (IOException | IllegalArgumentException e) {
                // ignore
            } finally {
                FileIo.closeQuietly(fis);
            }
        }
        return properties;
    }

    @Override
    public void setLong(Context context, String preference, String key, long value) {
        saveProperty(context, preference, key, value);
    }

    @Override
    public long getLong(Context context, String preference, String key, long defaultValue) {
        Properties properties = loadProperties(context, preference);
        // The default is turned into a string and parsed back. A stored "abc", or
        // "9223372036854775808", which overflows long, fails to parse and returns the default.
        String value = properties.getProperty(key, String.valueOf(defaultValue));
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    @Override
    public void setString(Context context, String preference, String key, String value) {
        saveProperty(context, preference, key, value);
    }

    @Override
    public void setInt(Context context, String preference, String key, int value) {
        saveProperty(context, preference, key, value);
    }

    @Override
    public String getString(Context context, String preference, String key, String defaultValue) {
        Properties properties = loadProperties(context, preference);
        return properties.getProperty(key, defaultValue);
    }

    @Override
    public int getInt(Context context, String preference, String key, int defaultValue) {
        Properties properties = loadProperties(context, preference);
        // A value saved through setLong that is outside int range, such as "3000000000", fails
        // parseInt and gives the default.
        String value = properties.getProperty(key, String.valueOf(defaultValue));
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
