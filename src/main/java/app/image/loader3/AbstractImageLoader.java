package app.image.loader3;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import app.debuglog.DebugLog;

public abstract class AbstractImageLoader {
    public enum LoaderType {
        LEGACY_LOADER,
        FRESCO_LOADER,
        GLIDE_LOADER
    }

    public enum FetchPolicy {
        FULL_FETCH,
        DISK_CACHE,
        ENCODED_MEMORY_CACHE,
        BITMAP_MEMORY_CACHE,
        NETWORK_ONLY,
        NETWORK_AND_CACHE
    }

    public enum ImageFormat {
        PNG,
        JPG,
        CIRCLE,
        GIF,
    }

    /**
     * Only totalLoadCount is updated in this class; the other counters are left to subclasses.
     */
    public static volatile long networkLoadCount = 0L;
    public static volatile long totalLoadCount = 0L;
    public static volatile long cacheHitCount = 0L;
    /**
     * Read once at class load from the system resources, not from any particular Context.
     */
    public static DisplayMetrics displayMetrics = Resources
            .getSystem().getDisplayMetrics();

    public interface ImageLoadListener {
        void onStatus(int state);

        void onLoaded(Bitmap bitmap, String url);
    }

    public interface LoadErrorListener extends ImageLoadListener {
        void onError(Throwable throwable);
    }


    public LoadStatistics loadStats = null;


    public AbstractImageLoader() {
        loadStats = new LoadStatistics();
    }

    public abstract void loadRequest(ImageRequest request);

    public abstract void loadImage(Context context,
                                   String url,
                                   ImageLoadListener imgListener,
                                   boolean retrieveOnly,
                                   FetchPolicy fetchPolicy);

    public abstract void loadIntoView(Context context,
                                      ImageView imageView,
                                      String url,
                                      ImageLoadListener imgListener,
                                      boolean bestQuality,
                                      String placeholder);

    public void displayImage(Context ctx,
                             ImageView imageView,
                             String url,
                             ImageLoadListener imgListener,
                             boolean bestQuality,
                             String placeholder) {
        Context context = ctx;
        if (context == null) {
            if (imageView != null && imageView.getContext() != null) {
                context = imageView.getContext();
            }
        }
        if (context != null) {
            context = context.getApplicationContext();
        }
        // Example: a null url with the view tag "a.png" gives url "a.png"; with no String tag url
        // becomes "" and the request fails below.
        if (TextUtils.isEmpty(url)) {
            if (imageView != null && imageView.getTag() instanceof String) {
                url = (String) imageView.getTag();
            } else {
                url = "";
            }
        }

        if (context != null && !TextUtils.isEmpty(url)) {
            // A request with neither a view nor a listener has nowhere to deliver its result, so
            // it is dropped without calling onStatus.
            if (imageView == null && imgListener == null) {
                DebugLog.debug("AbstractImageLoader",
                        "param imageView==null and imgListener==null, abort this request");
                return;
            }
            totalLoadCount = totalLoadCount + 1;
            ImageLogger.verbose("AbstractImageLoader", "total load image count=", totalLoadCount);
            loadIntoView(context, imageView, url, imgListener, bestQuality, placeholder);
        } else {
            DebugLog.debug("AbstractImageLoader",
                    "param context==null or url==null");
            if (imgListener != null) {
                // Status -1 signals the request was rejected before any loading started.
                imgListener.onStatus(-1);
            }
        }
    }

    public void loadWithPolicy(Context ctx,
                               String url,
                               ImageLoadListener loadListener,
                               boolean bestQuality,
                               FetchPolicy fetchPolicy) {
        // Network policies need a listener because no view is involved; bestQuality is passed in
        // loadImage's retrieveOnly position.
        if (fetchPolicy == FetchPolicy.NETWORK_ONLY
                || fetchPolicy == FetchPolicy.NETWORK_AND_CACHE) {
            if (ctx != null && !TextUtils.isEmpty(url) && loadListener != null) {
                loadImage(ctx.getApplicationContext(),
                        url,
                        loadListener,
                        bestQuality,
                        fetchPolicy);
            } else {
                // Unlike displayImage, this path gives the listener no onStatus callback on bad
                // input.
                DebugLog.debug("AbstractImageLoader",
                        "param context==null or url==null or imgListener==null");
            }
        } else {
            // With a null view, displayImage requires the listener or drops the request.
            displayImage(ctx, null, url, loadListener, bestQuality, null);
        }
    }

}
