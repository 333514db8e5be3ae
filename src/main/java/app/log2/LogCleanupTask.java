package app.log2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Tidies the upload log directory: finished logs (not the ones a business writes to now) are
 * gzipped, and archives older than a week are deleted.
 */
public final class LogCleanupTask implements Runnable {
    private static final long KEEP_MILLIS = TimeUnit.DAYS.toMillis(7);

    public final String dirPath;
    public final boolean compress;

    public LogCleanupTask(String dirPath, boolean compress) {
        this.dirPath = dirPath;
        this.compress = compress;
    }

    @Override
    public void run() {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".gz")) {
                if (now - file.lastModified() > KEEP_MILLIS) {
                    file.delete();
                }
            } else if (compress && name.endsWith(".txt") && !MixLogger.loggers.containsValue(file.getAbsolutePath())) {
                try {
                    MixLogger.INSTANCE.compressFile(file, true);
                } catch (IOException ignored) {
                    // left as it is; the next cleanup tries again
                }
            }
        }
    }
}
