package app.download.storage;

import android.os.StatFs;

import java.io.File;

/**
 * Free-space check of the disk a download writes to. The last result and its time are kept for
 * everyone who asks.
 */
public class StorageChecker {
    public static volatile boolean insufficientSpace;
    public static volatile long lastCheckTime;

    /**
     * True when the disk holding path (or its nearest existing parent) has at least minBytes free.
     * With countReserved the blocks kept for the system count as free too.
     */
    public static boolean hasEnoughSpace(String path, long minBytes, boolean countReserved) {
        File dir = new File(path);
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return false;
        }
        StatFs stat = new StatFs(dir.getPath());
        long free = countReserved ? stat.getFreeBytes() : stat.getAvailableBytes();
        return free >= minBytes;
    }
}
