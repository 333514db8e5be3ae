/*
 * Runs on the thread that put starts. It recounts every file in one cache directory into
 * diskCache.totalSize and, if that exceeds the index's limit, deletes the oldest third by
 * modification time. Exceptions are swallowed, and trimThread is cleared at the end so put can
 * start the next trim.
 */
package app.image.loader;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DiskTrimTask implements Runnable {
    public final DiskCache diskCache;
    public final Context context;
    public final int cacheIndex;

    @Override
    public void run() {
        // Niceness 10 runs this thread below default-priority threads.
        android.os.Process.setThreadPriority(10);
        try {
            ArrayList<File> files;
            File directory = diskCache.getDirectory(context, cacheIndex);

            files = new ArrayList<>();
            if (directory != null) {
                File[] fs = directory.listFiles();
                if (fs != null) {
                    // Reset only when the listing succeeded, so a failed listing keeps the old
                    // estimate.
                    diskCache.totalSize = 0L;
                    for (File item : fs) {
                        if (item != null && item.exists() && item.isFile()) {
                            diskCache.totalSize += item.length();
                            files.add(item);
                        }
                    }
                }
            }

            // check the size of files
            // 大小维度
            if (diskCache.totalSize > diskCache.getSizeLimit(cacheIndex)) {
                Collections.sort(files, new DiskCache.ModifiedTimeComparator());
                // Integer division: 10 files delete 3, while fewer than 3 files delete none, even
                // when over the limit.
                int limit = files.size() / 3;

                // 清理修改日期最老的文件
                for (int i = 0; i < limit; i++) {
                    File file = files.get(i);
                    if (file != null && file.exists() && file.isFile()) {
                        diskCache.totalSize -= file.length();
                        file.delete();
                    }
                }
            }
        } catch (Exception ignored) {
        }

        diskCache.trimThread = null;
    }

    public DiskTrimTask(DiskCache diskCache, Context context, int cacheIndex) {
        this.diskCache = diskCache;
        this.context = context;
        this.cacheIndex = cacheIndex;
    }

}
