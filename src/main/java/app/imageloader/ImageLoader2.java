/*
 * Lazily creates one shared loader and routes every static call to its engine, a NormalImageLoader
 * backed by a MemoryCache built with fraction 5 of free heap. load fetches raw bitmap data from
 * the network only, while loadImage and loadFromTag hand an ImageView to the engine's load. Every
 * engine created here gets the static TIMING_TRACKER.
 */
package app.imageloader;

import android.content.Context;
import android.widget.ImageView;

import app.imageloader.cache.NormalImageLoader;

public class ImageLoader2 {
    public final ImageLoader engine;
    
    /**
     * Guards the lazy creation of instance in getInstance.
     */
    public static final Object LOCK = new Object();
    public static final TimingTracker TIMING_TRACKER = new TimingTracker();
    /**
     * Assigned only inside getInstance while LOCK is held.
     */
    public static ImageLoader2 instance;
    
    public ImageLoader2() {
        // Passing true sizes the cache from free heap, split by 5 and clamped to 1024–12288 KB.
        engine = new NormalImageLoader(new MemoryCache(5, true));
        engine.timingTracker = TIMING_TRACKER;
    }
    
    public static void load(final Context context, final String url, final boolean cacheEnabled, final ImageLoader.ImageListener listener) {
        getInstance().engine.fetchBitmapRawData(context, url, null, listener, cacheEnabled, ImageLoader.FetchLevel.NETWORK_ONLY);
    }
    
    public static void loadImage(final Context context, final String url, final ImageLoader.ImageFormat imageFormat,
                                 final ImageView imageView,
                                 final ImageLoader.ImageListener imageListener, final boolean loadSmaller) {
        Logger.verbose("ImageLoader", "ImageLoader.loadImage called, url=", url);
        final ImageLoader2 instance = getInstance();
        instance.engine.load(context, imageView, url, imageFormat, imageListener, loadSmaller);
    }
    
    public static ImageLoader2 getInstance() {
        // Holding the lock across both the null check and the assignment stops two concurrent
        // first callers from each building an engine.
        synchronized (ImageLoader2.LOCK) {
            if (ImageLoader2.instance == null) {
                ImageLoader2.instance = new ImageLoader2();
            }
            return ImageLoader2.instance;
        }
    }
    
    /**
     * Loads the URL stored as the view's tag into the view.
     */
    public static void loadFromTag(final ImageView imageView) {
        if (imageView != null) {
            String s;
            // A null or non-String tag becomes an empty URL, which is still passed on to
            // loadImage.
            if (imageView.getTag() instanceof String) {
                s = (String) imageView.getTag();
            }
            else {
                s = "";
            }
            // Loads with no format and no listener, and with loadSmaller false.
            loadImage(imageView.getContext(), s, null, imageView, null, false);
        }
    }
}
