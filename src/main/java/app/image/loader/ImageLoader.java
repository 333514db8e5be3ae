/*
 * Entry point that shows an image in an ImageView whose String tag is the image's URL or file
 * path. display lazily builds one shared ImageLoader, records the request in the shared
 * AccessTracker, picks a format from the URL suffix and looks in the memory cache. A hit is set on
 * the view at once; a miss queues a CacheLoadTask on the loader's disk executor. The loader must
 * be a NormalImageLoaderImpl, since display casts to it.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import gif.drawable.ImageDrawable;
import app.image.loader2.NormalImageLoaderImpl;

import java.io.File;
import java.util.Objects;

public class ImageLoader {
    /**
     * Guards the lazy creation of instance.
     */
    public static final Object lock = new Object();
    public static ImageLoader instance;
    /**
     * Static, so every ImageLoader shares one tracker; the constructor replaces the loader's own
     * tracker with it.
     */
    public static final AccessTracker accessTracker = new AccessTracker();
    public final ImageCacheBase loader;

    public ImageLoader() {
        // Memory cache sized from free heap with fraction 5; see MemoryCache for how that is
        // clamped.
        MemoryCache memoryCache = new MemoryCache(5, true);
        this.loader = new NormalImageLoaderImpl(memoryCache);
        this.loader.accessTracker = accessTracker;
    }

    /**
     * Does nothing for a null view or a tag that is not a non-empty String. A cache hit sets the
     * image on the view within this call.
     */
    public static void display(ImageView imageView) {
        if (imageView != null) {
            String url = "";
            if (imageView.getTag() instanceof String) {
                url = ((String) imageView.getTag());
            }
            Context context = imageView.getContext();
            synchronized (lock) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }

            ImageLoader instance = ImageLoader.instance;
            ImageCacheBase loader = instance.loader;
            ImageCacheBase.ImageFormat format;
            Objects.requireNonNull(loader);
            Context appContext = context == null ? (imageView.getContext() == null ? null : imageView.getContext().getApplicationContext()) : context.getApplicationContext();
            AccessTracker accessTracker;
            MemoryCache memoryC;

            if (TextUtils.isEmpty(url)) {
                if (imageView.getTag() instanceof String) {
                    url = (String) imageView.getTag();
                } else {
                    url = "";
                }
            }
            Object cached = null;
            if (appContext != null && !TextUtils.isEmpty(url)) {
                ImageCacheBase.requestCount.incrementAndGet();
                accessTracker = ((NormalImageLoaderImpl) loader).accessTracker;
                synchronized (accessTracker.accessTimes) {
                    // Only the first request for a URL stamps its time, so repeat requests before
                    // a hit do not reset the clock that recordAccess measures from.
                    if (!accessTracker.accessTimes.containsKey(url)) {
                        accessTracker.accessTimes.put(url, System.currentTimeMillis());
                    }
                }
                accessTracker.accessCount++;

                // The suffix decides the format: ".gif" is GIF, ".png" is PNG, and anything else,
                // including no extension, is JPG.
                if (url.endsWith(".gif")) {
                    format = ImageCacheBase.ImageFormat.GIF;
                } else {
                    format = url.endsWith(".png") ? ImageCacheBase.ImageFormat.PNG : ImageCacheBase.ImageFormat.JPG;
                }

                boolean isfile = (url.startsWith("http://") || url.startsWith("https://")) ? false : true;
                if (isfile) {
                    File f = new File(url);
                    isfile = f != null && f.exists() && f.isFile();
                }

                NormalImageLoaderImpl loaderImpl = (NormalImageLoaderImpl) loader;
                memoryC = loaderImpl.memoryCache;
                Objects.requireNonNull(memoryC);
                // The memory key joins URL and format name, e.g. "a/b.png" gives "a/b.pngPNG", so
                // one URL loaded in two formats is cached twice.
                String cacheUrl = url + String.valueOf(format);
                ImageResult<?> cacheObj;
                cacheObj = TextUtils.isEmpty(cacheUrl) ? null : memoryC.lruCache.get(cacheUrl);
                if (cacheObj != null) {
                    cached = cacheObj.value;
                }

                if (cached != null) {
                    accessTracker.recordAccess(url, true);
                    boolean isBitmap = (cached instanceof Bitmap) && !format.equals(ImageCacheBase.ImageFormat.GIF);
                    if (isBitmap) {
                        // Bitmaps are set only while the tag still equals the URL; a cached
                        // ImageDrawable is set without that check.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap((Bitmap) cached);
                        }
                    } else if (cached instanceof ImageDrawable) {
                        imageView.setImageDrawable((ImageDrawable) cached);
                    }
                } else {
                    // On a miss the disk load runs on diskExecutor and gets the application
                    // context, not the view's.
                    loaderImpl.diskExecutor.execute(loaderImpl.new CacheLoadTask(appContext, imageView, format, false, null, 0, isfile));
                }
            }
        }
    }

    /**
     * Loads the image whose URL is the view's String tag into the view, as {@link #display(ImageView)}.
     */
    public static void loadImage(ImageView imageView) {
        display(imageView);
    }
}
