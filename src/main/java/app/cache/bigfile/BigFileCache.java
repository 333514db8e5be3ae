package app.cache.bigfile;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Preference-like storage for values too big for SharedPreferences: one file per key (under the
 * app's files directory, or its shared-storage directory when external), read through an
 * in-memory copy. Each key has a read/write lock shared by the synchronous calls and the tasks on
 * the cache's executor (such as RemoveKeyTask).
 */
public final class BigFileCache {
    public static final String TAG = "SPBigStringFileFactory";
    private static final String DIR = "sp_big_file";

    /** Whether pending asynchronous operations are counted (waiters on countLock are woken at zero). */
    public static volatile boolean countingEnabled = false;
    public static final AtomicInteger pendingCount = new AtomicInteger();

    private static final Map<String, ReentrantReadWriteLock> locks = new HashMap<>();
    private static final Map<String, Integer> lockUsers = new HashMap<>();
    private static volatile BigFileCache instance;

    public final Context context;
    /** Whether the files live on shared storage instead of the internal files directory. */
    public final boolean external;
    public final Object countLock = new Object();
    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "big-file-cache");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, String> values = new ConcurrentHashMap<>();

    private BigFileCache(Context context, boolean external) {
        this.context = context;
        this.external = external;
    }

    public static BigFileCache getInstance(Context context) {
        if (instance == null) {
            synchronized (BigFileCache.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    instance = new BigFileCache(app, false);
                }
            }
        }
        return instance;
    }

    /** The file of the key (its directory made when create). */
    public File fileFor(String key, boolean external, boolean create) {
        File base = external ? context.getExternalFilesDir(null) : null;
        File dir = new File(base != null ? base : context.getFilesDir(), DIR);
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, Uri.encode(key));
    }

    /** The lock of the key, held for the caller until releaseLock. */
    public static ReentrantReadWriteLock lockFor(String key) {
        synchronized (locks) {
            ReentrantReadWriteLock lock = locks.get(key);
            if (lock == null) {
                lock = new ReentrantReadWriteLock();
                locks.put(key, lock);
            }
            Integer users = lockUsers.get(key);
            lockUsers.put(key, users == null ? 1 : users + 1);
            return lock;
        }
    }

    /** Gives the key's lock back; the last user removes it. */
    public static void releaseLock(String key) {
        synchronized (locks) {
            Integer users = lockUsers.get(key);
            if (users == null || users <= 1) {
                lockUsers.remove(key);
                locks.remove(key);
            } else {
                lockUsers.put(key, users - 1);
            }
        }
    }

    /** Drops the key's in-memory copy (after its file was deleted). */
    public static void deleteKey(BigFileCache cache, String key) {
        cache.values.remove(key);
    }

    /** The value of the key, or the default when it was never written or can't be read. */
    public String getString(String key, String defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        String cached = values.get(key);
        if (cached != null) {
            return cached;
        }
        ReentrantReadWriteLock lock = lockFor(key);
        lock.readLock().lock();
        try {
            File file = fileFor(key, external, false);
            if (!file.exists()) {
                return defValue;
            }
            String value = read(file);
            values.put(key, value);
            return value;
        } catch (IOException e) {
            return defValue;
        } finally {
            lock.readLock().unlock();
            releaseLock(key);
        }
    }

    /** Writes the value of the key; answers whether it was stored. */
    public boolean putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        ReentrantReadWriteLock lock = lockFor(key);
        lock.writeLock().lock();
        try (OutputStream out = new FileOutputStream(fileFor(key, external, true))) {
            out.write((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
            values.put(key, value == null ? "" : value);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            lock.writeLock().unlock();
            releaseLock(key);
        }
    }

    private static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        }
    }
}
