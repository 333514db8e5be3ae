package app.core.main.storage;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

import app.core.storage.StorageManager2;

/**
 * The settings page's storage manager: measures and clears the app's cache directories (internal
 * and external). Both walk the directories, so they are called off the main thread.
 */
public class StorageManager implements StorageManager2 {

    private final Context context;

    public StorageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The total size of the cache directories, formatted for display (e.g. "1.20 MB"). */
    @Override
    public String getCacheSize() {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    /** Deletes everything under the cache directories; false when some file could not be deleted. */
    public boolean clear() {
        boolean internal = deleteChildren(context.getCacheDir());
        boolean external = deleteChildren(context.getExternalCacheDir());
        return internal && external;
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static boolean deleteChildren(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    ok &= deleteChildren(child);
                }
                ok &= child.delete();
            }
        }
        return ok;
    }
}
