/*
 * Typed get and set operations on values grouped under a named preference and addressed by key.
 * Getters take the default to return when there is no usable value. FileKeyValueStore and
 * SharedPrefsStore implement it.
 */
package storage.prefs;

import android.content.Context;

public interface KeyValueStore {
    void setLong(Context context, String preference, String key, long value);

    long getLong(Context context, String preference, String key, long defaultValue);

    void setString(Context context, String preference, String key, String value);

    void setInt(Context context, String preference, String key, int value);

    String getString(Context context, String preference, String key, String defaultValue);

    int getInt(Context context, String preference, String key, int defaultValue);
}
