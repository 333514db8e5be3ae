/*
 * Starts background partial downloads of beats through a shared local caching proxy, and answers
 * whether an address is already cached enough. One lazily created instance owns a single-thread
 * executor that runs PreloadTask objects in submission order. It also owns a synchronized map from
 * address to task, which BeatCache uses to cancel and drop tasks before deleting files. The proxy
 * is created once and kept in AppUtils.floatingPlayer, so later managers reuse it.
 */
package app.videocache;

import android.content.Context;
import android.os.Environment;

import com.iqiyi.beat.main.model.BeatData;

import app.util.AppUtils;
import app.videocache.proxy.CacheConfig;
import app.videocache.proxy.ProxyCacheServer;
import app.videocache.proxy.disk.FileCounter;
import app.videocache.proxy.disk.LruDiskCache;
import app.videocache.proxy.naming.FileNameGenerator;
import app.videocache.proxy.source.SourceFactory;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BeatPreloadManager {
    public static volatile BeatPreloadManager instance;

    /**
     * A single worker, so preloads run one at a time in the order preload submits them.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public Map<String, PreloadTask> preloadTasks = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * When false, preload still records the task in the map but does not submit it.
     */
    public boolean enabled = true;
    public ProxyCacheServer proxy;

    public BeatPreloadManager(Context context) {
        // Reuses an existing proxy so that every user shares one cache directory and one server.
        ProxyCacheServer proxy = AppUtils.floatingPlayer;
        if (proxy == null) {
            File cacheDir;
            FileNameGenerator fileNameGenerator = new FileNameGenerator(context);

            // Prefers external cache storage when it is mounted, then internal cache, and uses a
            // path built from the package name only if both are null.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                cacheDir = context.getExternalCacheDir();
            } else {
                cacheDir = null;
            }
            if (cacheDir == null) {
                cacheDir = context.getCacheDir();
            }
            if (cacheDir == null) {
                String cacheRootPath = "/data/data/" +
                        context.getPackageName() +
                        "/cache/";
                cacheDir = new File(cacheRootPath);
            }
            File file = new File(cacheDir, "video-cache");

            // 创建线程池
            ExecutorService executorService = Executors.newSingleThreadExecutor();

            // 创建 FileCounter 实例
            FileCounter fileCounter = new FileCounter();

            // 创建 SourceFactory 实例
            SourceFactory sourceFactory = new SourceFactory();

            // 创建 LruDiskCache 实例，并指定磁盘缓存大小
            long cacheSize = 536870912L; // 512MB 缓存大小
            // Eviction limit of 536,870,912 bytes (512 MB) for the proxy's disk cache.
            LruDiskCache fileDiskCache = new LruDiskCache(cacheSize);

            // 创建 CacheConfig 实例
            CacheConfig cacheConfig = new CacheConfig(file, fileCounter, fileDiskCache, fileNameGenerator, sourceFactory);


            proxy = new ProxyCacheServer(cacheConfig, null);
            // Stored so that the next construction takes the branch above that skips all setup.
            AppUtils.floatingPlayer = proxy;


        }
        this.proxy = proxy;
    }

    /**
     * Synchronized so concurrent callers do not interleave the cached check, the map put and the
     * submit.
     */
    public synchronized void preload(BeatData data) {
        String url = data.getRealUrl();

        if (isCached(url)) {
            return;
        }

        PreloadTask task = new PreloadTask();
        task.url = url;
        task.beatData = data;
        task.proxy = proxy;
        AppUtils.logCacheInfo("addPreloadTask,beatid=" + data.getBeatId() + " beatname:" + data.getBeatName());
        // Replaces any earlier task for the same address in the map; an earlier task that was
        // already submitted still runs.
        preloadTasks.put(url, task);

        if (enabled) {
            ExecutorService executor = this.executor;

            if (!task.running) {
                task.running = true;
                executor.submit(task);
            }
        }
    }

    public static BeatPreloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BeatPreloadManager.class) {
                if (instance == null) {
                    // The application context is kept so the long-lived singleton holds no
                    // Activity. The first caller's context decides the cache directory.
                    instance = new BeatPreloadManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isCached(String url) {
        File cacheFile = proxy.getCacheFile(url);
        if (cacheFile.exists()) {
            // Example: a 700-byte cache file is deleted and reported as not cached, so preload
            // fetches it again.
            if (cacheFile.length() < 1024) {
                // 删除小于1kb的缓存
                cacheFile.delete();
                return false;
            }
            return true;
        }
        File tempFile = proxy.getTempFile(url);
        if (tempFile.exists()) {
            // Matches the 512 KB at which PreloadTask stops reading: a 300 KB temp file reports
            // false, and a 600 KB one reports true.
            if (tempFile.length() < 512 * 1024) {
                return false;
            }
            return true;
        }
        return false;
    }

}
