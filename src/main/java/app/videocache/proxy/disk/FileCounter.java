package app.videocache.proxy.disk;

import java.io.File;

/**
 * Marks a cache file as just used (its modification time), which is the order the disk cache
 * trims in.
 */
public class FileCounter {
    public void touch(File file) {
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
    }
}
