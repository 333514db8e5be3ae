/*
 * Runs on a background thread started by DiskCache.saveToDisk to recount and prune one level's
 * directory. It replaces currentSize with the total length of the directory's regular files. If
 * that total exceeds the level's cap, it deletes the oldest third by modification time and
 * subtracts their lengths. Clearing cleanThread at the end lets the next save start a new run.
 */
package app.imageloader;

import android.content.Context;
import android.os.Process;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片磁盘缓存清理任务。
 */
public class DiskCleanTask implements Runnable {
    public final DiskCache diskCache;
    public final Context context;
    public final int level;

    public DiskCleanTask(DiskCache diskCache, Context context, int level) {
        this.diskCache = diskCache;
        this.context = context;
        this.level = level;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        File diskDir = diskCache.getDir(this.context, level);
        List<File> files = new ArrayList<>();
        File[] listFiles;

        if (diskDir != null && (listFiles = diskDir.listFiles()) != null) {
            // If the directory can't be listed, currentSize keeps its old value and is still
            // compared against the cap.
            diskCache.currentSize = 0;
            long length;
            for (File f : listFiles) {
                if (f != null && f.exists() && f.isFile()) {
                    length = diskCache.currentSize;
                    diskCache.currentSize = length + f.length();
                    files.add(f);
                }
            }
        }

        if (diskCache.currentSize > diskCache.getMaxSize(this.level)) {
            Collections.sort(files, new DiskCache.FileAgeComparator());
            // files.size() / 3 truncates: 10 files delete the 3 oldest, and 2 files delete none.
            // One pass can leave the size above the cap until a later save starts another run.
            for (int i = 0; i < files.size() / 3; i++) {
                File d = files.get(i);
                if (d != null && d.exists() && d.isFile()) {
                    diskCache.currentSize -= d.length();
                    d.delete();
                }
            }
        }
        diskCache.cleanThread = null;
    }
}
