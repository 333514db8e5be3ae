/*
 * Stand-in for Tencent MMKV (com.tencent.mmkv), a key-value store with a native core that does
 * not load under the JVM host. The members the app calls, backed by one file per store id in the
 * root directory given to initialize (written on each change).
 */
package com.tencent.mmkv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    /** Loads the native library; not needed by this stand-in, which keeps the interface. */
    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static volatile String rootDir;
    private static final Map<String, MMKV> stores = new HashMap<>();

    private final File file;
    private final LinkedHashMap<String, byte[]> values;

    private MMKV(File file) {
        this.file = file;
        this.values = load(file);
    }

    /** Sets the directory the stores are kept in; answers it. */
    public static String initialize(String root, LibLoader loader) {
        new File(root).mkdirs();
        rootDir = root;
        return root;
    }

    public static MMKV mmkvWithID(String id, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        synchronized (stores) {
            MMKV store = stores.get(id);
            if (store == null) {
                store = new MMKV(new File(rootDir, id + ".mmkv"));
                stores.put(id, store);
            }
            return store;
        }
    }

    public synchronized boolean encode(String key, byte[] value) {
        values.put(key, value == null ? new byte[0] : value.clone());
        return save();
    }

    public synchronized byte[] decodeBytes(String key) {
        byte[] value = values.get(key);
        return value == null ? null : value.clone();
    }

    public synchronized String[] allKeys() {
        return values.isEmpty() ? null : values.keySet().toArray(new String[0]);
    }

    public synchronized void removeValueForKey(String key) {
        if (values.remove(key) != null) {
            save();
        }
    }

    private boolean save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static LinkedHashMap<String, byte[]> load(File file) {
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (LinkedHashMap<String, byte[]>) in.readObject();
            } catch (IOException | ClassNotFoundException | ClassCastException ignored) {
                // unreadable: start empty
            }
        }
        return new LinkedHashMap<>();
    }
}
