/*
 * Wraps a listener so that successes pass straight through, while a failure starts a network-only
 * fetch through the NormalImageLoader. A bitmap fetched that way is handed to the loader's
 * cacheWriter and cacheResult as JPG before the wrapped listener hears of it. A failure of that
 * fetch is forwarded with its own error code.
 */
package app.imageloader.cache;

import android.content.Context;
import android.graphics.Bitmap;

import app.util2.AppUtils;
import app.imageloader.CacheValue;
import app.imageloader.ImageLoader;

/**
 * Falls back to fetching the image from the network when the wrapped load fails, and caches
 * the fetched image
 */
public class CachingImageListener implements ImageLoader.ImageListener {
    public final ImageLoader.ImageListener delegate;
    public final Context context;
    public final String url;
    public final boolean cacheEnabled;
    /**
     * Used both to run the retry fetch and to store its result.
     */
    public final NormalImageLoader cache;
    
    public CachingImageListener(final NormalImageLoader cache, final ImageLoader.ImageListener delegate,
                                final Context context, final String url, final boolean cacheEnabled) {
        this.cache = cache;
        this.delegate = delegate;
        this.context = context;
        this.url = url;
        this.cacheEnabled = cacheEnabled;
    }
    
    @Override
    public void onSuccess(final Bitmap bitmap, final String requestUrl) {
        // A first-time success is forwarded without being cached here.
        delegate.onSuccess(bitmap, requestUrl);
    }
    
    @Override
    public void onFailure(final int errorCode) {
        // The incoming errorCode is dropped, so the delegate only ever sees the retry's code.
        cache.fetchBitmapRawData(context, url, null, new ImageLoader.ImageListener() {
            @Override
            public void onSuccess(final Bitmap bitmap, final String requestUrl) {
                final NormalImageLoader cache = CachingImageListener.this.cache;
                final Context context = CachingImageListener.this.context;
                // A null context, an empty URL or a null bitmap skips caching, yet the delegate
                // still gets onSuccess with that bitmap.
                if (context != null && !AppUtils.isEmpty(requestUrl) && bitmap != null) {
                    final CacheValue<Bitmap> cacheValue = new CacheValue<>();
                    cacheValue.value = bitmap;
                    final ImageLoader.CacheWriter cacheWriter = cache.cacheWriter;
                    final ImageLoader.ImageFormat format = ImageLoader.ImageFormat.JPG;
                    // The entry is always written as JPG with 0 as the last argument, whatever
                    // format the original request used.
                    cacheWriter.write(context, requestUrl, cacheValue, format, 0);
                    cache.cacheResult(requestUrl, cacheValue, format);
                }
                delegate.onSuccess(bitmap, requestUrl);
            }
            
            @Override
            public void onFailure(final int errorCode) {
                // The retry's failure ends the chain, with no further fallback.
                delegate.onFailure(errorCode);
            }
        }, cacheEnabled, ImageLoader.FetchLevel.NETWORK_ONLY);
    }
}
