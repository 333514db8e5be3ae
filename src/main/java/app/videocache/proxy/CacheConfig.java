package app.videocache.proxy;

import java.io.File;

import app.videocache.proxy.disk.FileCounter;
import app.videocache.proxy.disk.LruDiskCache;
import app.videocache.proxy.naming.FileNameGenerator;
import app.videocache.proxy.source.SourceFactory;

/**
 * Where and how the proxy caches: the cache directory, the use marker, the size limit, the file
 * naming and the source opener.
 */
public class CacheConfig {
    public final File cacheRoot;
    public final FileCounter fileCounter;
    public final LruDiskCache diskCache;
    public final FileNameGenerator fileNameGenerator;
    public final SourceFactory sourceFactory;

    public CacheConfig(File cacheRoot, FileCounter fileCounter, LruDiskCache diskCache,
                       FileNameGenerator fileNameGenerator, SourceFactory sourceFactory) {
        this.cacheRoot = cacheRoot;
        this.fileCounter = fileCounter;
        this.diskCache = diskCache;
        this.fileNameGenerator = fileNameGenerator;
        this.sourceFactory = sourceFactory;
    }
}
