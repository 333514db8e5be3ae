/*
 * Base loader that works out a cache key and format for each request, then serves it from memory
 * or hands it to disk and network stages. Both entry points cast this to NormalImageLoader, so the
 * concrete loader must be that class; its timingTracker, memory cache lookup, executor and
 * loadFromDisk do the work. load records request timing and answers memory hits at once. On a miss
 * it queues an ImageLoadTask for view requests or loads directly for listener-only requests.
 * fetchBitmapRawData adds a memory-then-disk path and a direct network path.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.util2.AppUtils;
import app.imageloader.cache.BitmapDecoder;
import app.imageloader.cache.CachingImageListener;
import app.imageloader.cache.NormalImageCallback;
import app.imageloader.cache.NormalImageLoader;

import app.pay.net.http.request.RequestBuilder;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 图片加载器抽象类，提供图片加载方法
 */
public abstract class ImageLoader {
    public MemoryCache memoryCache;

    /**
     * The timing tracker is created here, so timingTracker is never null after construction.
     */
    public ImageLoader(MemoryCache memoryCache) {
        this.timingTracker = new TimingTracker();
        this.memoryCache = memoryCache;
    }

    /**
     * 该接口提供图片加载的回调。加载正确完成成功时，会将图片内容传入；加载失败时，会传入错误码。
     */
    public interface ImageListener {

        /**
         * 图片成功加载成功后回调此方法
         *
         * @param response   图片内容，即 {@code bitmap}
         * @param requestUrl 请求url
         */
        void onSuccess(Bitmap response, String requestUrl);

        /**
         * 图片加载失败回调此方法
         *
         * @param errorCode 图片加载错误码
         */
        void onFailure(int errorCode);
    }

    /**
     * 描述拉取图片的层级.
     * <p>
     * <br>NETWORK_ONLY 直接从网络加载.
     * <br>NETWORK_AND_CACHE 先查内存缓存, 未命中时再加载.
     * <br>其余层级按普通加载流程处理.
     */
    public enum FetchLevel {
        FULL_FETCH,
        DISK_CACHE,
        ENCODED_MEMORY_CACHE,
        BITMAP_MEMORY_CACHE,
        NETWORK_ONLY,
        NETWORK_AND_CACHE
    }

    /**
     * 图片内容格式：PNG，JPG，GIF和Circle
     */
    public enum ImageFormat {
        PNG, JPG, CIRCLE, GIF
    }

    /** Keeps a loaded image for later loads (the disk cache of the loader). */
    public interface CacheWriter {
        /**
         * The parameters match DiskCache.saveToDisk, with level choosing the directory.
         */
        void write(Context context, String url, CacheValue<?> value, ImageFormat format, int level);
    }

    /**
     * Process-wide counters; load increments totalLoadCount once for each request it accepts.
     */
    public static AtomicLong totalLoadCount = new AtomicLong(0);
    public static AtomicLong diskLoadCount = new AtomicLong(0);
    public static AtomicLong networkLoadCount = new AtomicLong(0);

    public TimingTracker timingTracker = null;

    /**
     * 通过url加载图片，优先从内存缓存读取
     */
    public void load(Context context, ImageView imageView, String url, ImageFormat format, ImageListener imgListener, boolean ignoreErrorStrategy) {
        // Only an application context is passed on, taken from context or else from the view's
        // context.
        Object cached = null;
        Context tempContext = null;
        if (context != null) {
            tempContext = context.getApplicationContext();
        } else if (imageView != null && imageView.getContext() != null) {
            tempContext = imageView.getContext().getApplicationContext();
        }
        String key = "";
        // The key is the url, or the view's String tag when the url is blank. Without a context or
        // a key, the listener gets error -4 and nothing loads.
        if (!AppUtils.isBlank(url)) {
            key = url;
        } else if (imageView != null && imageView.getTag() != null && imageView.getTag() instanceof String) {
            key = (String) imageView.getTag();
        }
        if (tempContext == null || AppUtils.isBlank(key)) {
            Logger.error("AbstractImageLoader", "param context==null or url==null");
            if (imgListener != null) {
                imgListener.onFailure(-4);
            }
            return;
        }

        // A request with neither a view to fill nor a listener to notify is dropped.
        if (imageView == null && imgListener == null) {
            Logger.error("AbstractImageLoader", "param imageView==null and imgListener==null, abort this request");
            return;
        }

        totalLoadCount.incrementAndGet();
        Logger.verbose("AbstractImageLoader", "total load image count=", totalLoadCount);

        // 具体加载由 NormalImageLoader 完成
        NormalImageLoader normalLoader = (NormalImageLoader) this;
        TimingTracker tracker = normalLoader.timingTracker;
        // Only the first start time per key is recorded, under the lock on the map, while hitCount
        // counts every request.
        synchronized (tracker.requests) {
            if (!tracker.requests.containsKey(key)) {
                tracker.requests.put(key, System.currentTimeMillis());
            }
        }
        tracker.hitCount++;
        if (!tracker.enabled) {
            tracker.enabled = true;
        }
        Logger.info("NormalImageLoaderImpl", "loadImageImpl(), image loaded by normal loader, url=", key);
        if (imageView != null) {
            Logger.info("NormalImageLoaderImpl", "loadImageImpl(), view=", imageView.getClass().getName());
        }
        ImageFormat imageFormat;
        // With no format given, the key's suffix decides: "x.gif" gives GIF, "x.png" gives PNG,
        // and anything else, such as "x.webp" or no suffix, gives JPG. The check is
        // case-sensitive, so "X.PNG" gives JPG.
        if (format == null) {
            if (key.endsWith(".gif")) {
                imageFormat = ImageFormat.GIF;
            } else if (key.endsWith(".png")) {
                imageFormat = ImageFormat.PNG;
            } else {
                imageFormat = ImageFormat.JPG;
            }
        } else {
            imageFormat = format;
        }
        File file;
        boolean isLocal;
        // A key that is not an http or https URL and names an existing regular file is read from
        // that path instead of from the hashed cache name.
        if (!key.startsWith("http://") && !key.startsWith("https://") && (file = new File(key)).exists()
                && file.isFile()) {
            isLocal = true;
        } else {
            isLocal = false;
        }
        CacheValue cacheValue = normalLoader.getFromMemoryCache(key, imageFormat);
        if (cacheValue != null) {
            cached = cacheValue.value;
        }
        // On a memory hit, only non-GIF Bitmaps are delivered. The view is filled only when its
        // tag still equals the key, so a view rebound to another image is left alone, and the
        // listener gets the bitmap either way.
        if (cached != null) {
            Logger.verbose("NormalImageLoaderImpl", "loadImageImpl() from memory: ", key);
            normalLoader.timingTracker.endRequest(key, true);
            if (cached instanceof Bitmap && !imageFormat.equals(ImageFormat.GIF)) {
                Bitmap bitmap;
                if (imageView != null && key.equals(imageView.getTag())) {
                    bitmap = (Bitmap) cached;
                    imageView.setImageBitmap(bitmap);
                    if (imgListener == null) {
                        return;
                    }
                } else {
                    if (imgListener == null) {
                        return;
                    }
                    bitmap = (Bitmap) cached;
                }
                imgListener.onSuccess(bitmap, key);
            }
        } else {
            Logger.verbose("NormalImageLoaderImpl", "loadImageImpl(), start loadImage from disk...");
            // On a miss, view requests go to the executor, where TaskExecutor may park duplicates.
            // Listener-only requests call loadFromDisk directly with level 0.
            if (imageView != null) {
                normalLoader.executor.execute(normalLoader.new ImageLoadTask(tempContext, imageView, imageFormat,
                        ignoreErrorStrategy, imgListener, 0, isLocal));
            } else {
                normalLoader.loadFromDisk(tempContext, key, imageFormat, ignoreErrorStrategy, imgListener, 0, isLocal);
            }
        }
    }

    public void fetchBitmapRawData(Context context, final String url, ImageFormat format,
                                   final ImageListener imgListener, boolean ignoreErrorStrategy, FetchLevel fetchLevel) {
        // Levels other than the two network ones go through load with no view and no format, so
        // the format argument is ignored and is inferred from the URL.
        if (fetchLevel != FetchLevel.NETWORK_ONLY && fetchLevel != FetchLevel.NETWORK_AND_CACHE) {
            load(context, null, url, null, imgListener, ignoreErrorStrategy);
            return;
        }

        // These checks come after the delegation, so they apply only to the network levels; a
        // request with no listener is dropped here without a callback.
        if (context == null || AppUtils.isBlank(url) || imgListener == null) {
            Logger.error("AbstractImageLoader", "param context==null or url==null or imgListener==null");
            return;
        }

        Context applicationContext = context.getApplicationContext();
        NormalImageLoader normalLoader = (NormalImageLoader) this;
        Logger.info("NormalImageLoaderImpl", "fetchBitmapRawDataImpl(), url=", url, ", isFullQuality=",
                ignoreErrorStrategy, ", fetchLevel=", fetchLevel.name());
        // NETWORK_AND_CACHE looks in memory under JPG format. On a miss it reads the disk cache
        // through a CachingImageListener built from the loader, listener, context and url. The
        // format argument is ignored.
        if (fetchLevel == FetchLevel.NETWORK_AND_CACHE) {
            ImageFormat jpgFormat = ImageFormat.JPG;
            CacheValue cacheValue = normalLoader.getFromMemoryCache(url, jpgFormat);
            if (cacheValue != null) {
                imgListener.onSuccess((Bitmap) cacheValue.value, url);
            } else {
                normalLoader.loadFromDisk(applicationContext, url, jpgFormat, ignoreErrorStrategy,
                        new CachingImageListener(normalLoader, imgListener, applicationContext, url, ignoreErrorStrategy),
                        0, false);
            }
        } else if (fetchLevel == FetchLevel.NETWORK_ONLY) {
            // NETWORK_ONLY sends a request whose response BitmapDecoder parses into a Bitmap, and
            // NormalImageCallback reports the outcome to the listener.
            RequestBuilder requestBuilder = new RequestBuilder<>();
            requestBuilder.url = url;
            requestBuilder.parser = new BitmapDecoder(normalLoader, ignoreErrorStrategy, applicationContext);
            requestBuilder.responseType = Bitmap.class;
            requestBuilder.build().sendRequest(new NormalImageCallback(normalLoader, imgListener, url));
        } else {
            normalLoader.load(applicationContext, null, url, null, imgListener, ignoreErrorStrategy);
        }
    }
}
