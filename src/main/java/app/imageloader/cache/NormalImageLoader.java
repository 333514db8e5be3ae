package app.imageloader.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.imageloader.CacheValue;
import app.imageloader.DiskCache;
import app.imageloader.ImageLoader;
import app.imageloader.LoadTask;
import app.imageloader.Logger;
import app.imageloader.MemoryCache;
import app.imageloader.TaskExecutor;

/**
 * The image loader behind ImageLoader: a memory cache, a disk cache, and the network.
 * Loads for a view run on a small pool, one at a time for the same address; the bitmap is set on
 * the view on the main thread, and only while the view's tag is still that address.
 */
public class NormalImageLoader extends ImageLoader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final TaskExecutor executor;
    public final DiskCache diskCache = new DiskCache();
    /** Keeps fetched images on disk, so the next load finds them there. */
    public final ImageLoader.CacheWriter cacheWriter;

    public NormalImageLoader(MemoryCache memoryCache) {
        super(memoryCache);
        executor = new TaskExecutor(2, 4, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable runnable) {
                        return new Thread(runnable, "ImageLoader-" + count.incrementAndGet());
                    }
                }, new ThreadPoolExecutor.DiscardOldestPolicy(), new LinkedHashMap<String, LoadTask>());
        cacheWriter = new ImageLoader.CacheWriter() {
            @Override
            public void write(Context context, String url, CacheValue<?> value, ImageFormat format, int level) {
                diskCache.saveToDisk(context, url, value, format, level);
            }
        };
    }

    /** A GIF and a still image of one address are kept apart. */
    private static String memoryKey(String url, ImageFormat format) {
        return url + "#" + format;
    }

    public CacheValue getFromMemoryCache(String url, ImageFormat format) {
        return memoryCache.cache.get(memoryKey(url, format));
    }

    public void cacheResult(String url, CacheValue<?> value, ImageFormat format) {
        if (url != null && value != null && value.value != null) {
            memoryCache.cache.put(memoryKey(url, format), value);
        }
    }

    /**
     * Disk first; a remote image not on disk is fetched, written to disk and kept in memory. The
     * listener hears the outcome (on the thread the result arrived on).
     */
    public void loadFromDisk(final Context context, final String url, final ImageFormat format, boolean ignoreErrorStrategy,
                             final ImageListener listener, final int level, boolean isLocal) {
        CacheValue value = diskCache.loadFromDisk(context, url, format, ignoreErrorStrategy, level, isLocal);
        if (value != null && value.value instanceof Bitmap) {
            diskLoadCount.incrementAndGet();
            cacheResult(url, value, format);
            timingTracker.endRequest(url, true);
            if (listener != null) {
                listener.onSuccess((Bitmap) value.value, url);
            }
            return;
        }
        if (isLocal) {
            timingTracker.endRequest(url, false);
            if (listener != null) {
                listener.onFailure(-2);
            }
            return;
        }
        networkLoadCount.incrementAndGet();
        fetchBitmapRawData(context, url, format, new ImageListener() {
            @Override
            public void onSuccess(Bitmap bitmap, String requestUrl) {
                CacheValue<Bitmap> fetched = new CacheValue<>();
                fetched.value = bitmap;
                if (bitmap != null) {
                    cacheWriter.write(context, url, fetched, format, level);
                    cacheResult(url, fetched, format);
                }
                timingTracker.endRequest(url, bitmap != null);
                if (listener != null) {
                    listener.onSuccess(bitmap, url);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                timingTracker.endRequest(url, false);
                if (listener != null) {
                    listener.onFailure(errorCode);
                }
            }
        }, ignoreErrorStrategy, FetchLevel.NETWORK_ONLY);
    }

    /** Loads the image named by a view's tag and sets it on the view. */
    public class ImageLoadTask extends LoadTask {
        private final Context context;
        private final WeakReference<ImageView> viewRef;
        private final String url;
        private final ImageFormat format;
        private final boolean ignoreErrorStrategy;
        private final ImageListener listener;
        private final int level;
        private final boolean isLocal;
        private volatile CacheValue<?> result;

        public ImageLoadTask(Context context, ImageView imageView, ImageFormat format, boolean ignoreErrorStrategy,
                             ImageListener listener, int level, boolean isLocal) {
            this.context = context;
            this.viewRef = new WeakReference<>(imageView);
            this.url = imageView.getTag() instanceof String ? (String) imageView.getTag() : null;
            this.format = format;
            this.ignoreErrorStrategy = ignoreErrorStrategy;
            this.listener = listener;
            this.level = level;
            this.isLocal = isLocal;
        }

        @Override
        public Object getKey() {
            return url;
        }

        @Override
        public String getCacheKey() {
            return url == null ? null : memoryKey(url, format);
        }

        @Override
        public CacheValue<?> getResult() {
            return result;
        }

        @Override
        public void run() {
            if (url == null) {
                return;
            }
            loadFromDisk(context, url, format, ignoreErrorStrategy, new ImageListener() {
                @Override
                public void onSuccess(Bitmap bitmap, String requestUrl) {
                    CacheValue<Bitmap> value = new CacheValue<>();
                    value.value = bitmap;
                    result = value;
                    deliverResult(value, false);
                }

                @Override
                public void onFailure(int errorCode) {
                    Logger.error("NormalImageLoaderImpl", "load failed: ", url, " code=", errorCode);
                    if (listener != null) {
                        MAIN.post(() -> listener.onFailure(errorCode));
                    }
                }
            }, level, isLocal);
        }

        @Override
        public void deliverResult(final CacheValue<?> value, boolean immediately) {
            Runnable deliver = () -> {
                Object image = value == null ? null : value.value;
                if (!(image instanceof Bitmap)) {
                    if (listener != null) {
                        listener.onFailure(-1);
                    }
                    return;
                }
                ImageView view = viewRef.get();
                if (view != null && url.equals(view.getTag())) {
                    view.setImageBitmap((Bitmap) image);
                }
                if (listener != null) {
                    listener.onSuccess((Bitmap) image, url);
                }
            };
            if (immediately && Looper.myLooper() == Looper.getMainLooper()) {
                deliver.run();
            } else {
                MAIN.post(deliver);
            }
        }
    }
}
