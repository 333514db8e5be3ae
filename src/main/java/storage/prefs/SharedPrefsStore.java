/*
 * Backs KeyValueStore with Android SharedPreferences, using one private preferences file per name.
 * Writes use apply(), so they are visible in memory at once and committed to disk asynchronously.
 * If a typed long or int write throws, it is stored as a string instead. Typed reads catch
 * ClassCastException and try parsing a string value, so both kinds of write stay readable.
 */
package storage.prefs;

import android.content.Context;

public class SharedPrefsStore implements KeyValueStore {
    @Override
    public void setLong(Context context, String preference, String key, long value) {
        try {
            context.getSharedPreferences(preference, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
        } catch (Exception e) {
            // fall back to storing the value as a string
            context.getSharedPreferences(preference, Context.MODE_PRIVATE).edit().putString(key, String.valueOf(value)).apply();
        }
    }

    @Override
    public long getLong(Context context, String preference, String key, long defaultValue) {
        try {
            // getLong throws ClassCastException when the key holds another type, such as a String
            // from the fallback write.
            return context.getSharedPreferences(preference, Context.MODE_PRIVATE).getLong(key, defaultValue);
        } catch (ClassCastException e) {
            // value may have been stored as a string
            try {
                // If the key holds an Integer written by setInt, getString also throws
                // ClassCastException; that is caught below and the default is returned.
                String value = context.getSharedPreferences(preference, Context.MODE_PRIVATE).getString(key, String.valueOf(defaultValue));
                if (value != null) {
                    return Long.parseLong(value);
                }
            } catch (Exception e1) {
                // ignore
            }
            return defaultValue;
        }
    }

    @Override
    public void setString(Context context, String preference, String key, String value) {
        try {
            context.getSharedPreferences(preference, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setInt(Context context, String preference, String key, int value) {
        try {
            context.getSharedPreferences(preference, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
        } catch (Exception e) {
            // fall back to storing the value as a string
            context.getSharedPreferences(preference, Context.MODE_PRIVATE).edit().putString(key, String.valueOf(value)).apply();
        }
    }

    @Override
    public String getString(Context context, String preference, String key, String defaultValue) {
        try {
            // A key holding a long or int makes getString throw ClassCastException, and the
            // default is returned with no conversion.
            return context.getSharedPreferences(preference, Context.MODE_PRIVATE).getString(key, defaultValue);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @Override
    public int getInt(Context context, String preference, String key, int defaultValue) {
        try {
            return context.getSharedPreferences(preference, Context.MODE_PRIVATE).getInt(key, defaultValue);
        } catch (ClassCastException e) {
            // value may have been stored as a string
            try {
                // A string "123" stored by the fallback path parses to 123; a string that is not a
                // number gives the default.
                String value = context.getSharedPreferences(preference, Context.MODE_PRIVATE).getString(key, String.valueOf(defaultValue));
                if (value != null) {
                    return Integer.parseInt(value);
                }
            } catch (Exception e1) {
                // ignore
            }
            return defaultValue;
        }
    }
}
