/*
 * Base for image loaders: it holds the memory cache and an access tracker, and defines the formats
 * that choose how images are decoded, encoded and keyed. The request, hit and error counters are
 * static, so every loader shares them.
 */
package app.image.loader;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicLong;

public abstract class ImageCacheBase {

    public MemoryCache memoryCache;
    public static AtomicLong requestCount = new AtomicLong(0L);
    public static AtomicLong hitCount = new AtomicLong(0L);
    public static AtomicLong errorCount = new AtomicLong(0L);
    public AccessTracker accessTracker = null;

    public ImageCacheBase(MemoryCache memoryCache) {
        this.accessTracker = new AccessTracker();
        this.memoryCache = memoryCache;
    }

    public enum ImageFormat {
        PNG, JPG, CIRCLE, GIF;
    }

    public interface ImageLoadListener {
        void onProgress(int progress);

        void onLoaded(Bitmap bitmap, String url);
    }
}
