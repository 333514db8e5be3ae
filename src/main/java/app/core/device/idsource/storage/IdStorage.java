package app.core.device.idsource.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Storage of the device ids. Every id is written to two stores: the primary one in shared
 * preferences and a backup in a properties file of the app, so an id survives when one of them is
 * cleared. Reads try the primary store first.
 */
public final class IdStorage {

    public static final Store primary = new Store(false);
    public static final Store backup = new Store(true);
    public static final Store primaryStore = primary;
    public static final Store backupStore = backup;

    private IdStorage() {
    }

    /**
     * The value from the primary store, or from the backup when the primary has none; "" when
     * neither has it.
     */
    public static String readValue(Context context, String file, String key) {
        String value = primary.getString(context, file, key, "");
        if (TextUtils.isEmpty(value)) {
            value = backup.getString(context, file, key, "");
        }
        return value;
    }

    /**
     * The stand-in id made before privacy consent, once it was stored.
     */
    public static String readFakeQyid(Context context) {
        return readValue(context, "iqid_v2", "fake_qyid");
    }

    /**
     * The cloud id the server assigned to the device, "" before one was stored.
     */
    public static String getIqid(Context context) {
        return readValue(context, "iqid_v2", "iqid");
    }

    /**
     * The cloud id has to be fetched as long as none is stored.
     */
    public static boolean needsRefresh(Context context) {
        return TextUtils.isEmpty(getIqid(context));
    }

    /**
     * One store: preferences named by the file, or the properties file of that name.
     */
    public static final class Store {
        private final boolean fileBacked;

        Store(boolean fileBacked) {
            this.fileBacked = fileBacked;
        }

        public synchronized void putString(Context context, String file, String key, String value) {
            if (context == null || TextUtils.isEmpty(file) || TextUtils.isEmpty(key)) {
                return;
            }
            if (!fileBacked) {
                context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
                return;
            }
            File target = backupFile(context, file);
            Properties properties = load(target);
            if (value == null) {
                properties.remove(key);
            } else {
                properties.setProperty(key, value);
            }
            try (FileOutputStream out = new FileOutputStream(target)) {
                properties.store(out, null);
            } catch (IOException ignored) {
                // The primary store still holds the value.
            }
        }

        public void putValue(Context context, String file, String key, String value) {
            putString(context, file, key, value);
        }

        public synchronized String getString(Context context, String file, String key, String defValue) {
            if (context == null || TextUtils.isEmpty(file) || TextUtils.isEmpty(key)) {
                return defValue;
            }
            if (!fileBacked) {
                SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
                try {
                    return sp.getString(key, defValue);
                } catch (ClassCastException e) {
                    return defValue;
                }
            }
            return load(backupFile(context, file)).getProperty(key, defValue);
        }

        private static File backupFile(Context context, String file) {
            File dir = new File(context.getFilesDir(), "id_backup");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return new File(dir, file + ".properties");
        }

        private static Properties load(File file) {
            Properties properties = new Properties();
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    properties.load(in);
                } catch (IOException ignored) {
                    // An unreadable backup counts as empty.
                }
            }
            return properties;
        }
    }
}
