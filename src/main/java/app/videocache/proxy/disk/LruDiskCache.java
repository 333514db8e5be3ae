package app.videocache.proxy.disk;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps a cache directory under a size limit: once it grows past maxSize, the least recently used
 * files (oldest modification time) are deleted first.
 */
public class LruDiskCache {
    public final long maxSize;

    public LruDiskCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public void trim(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            long length = f.length();
            if (f.delete()) {
                total -= length;
            }
        }
    }
}
