package image.loader.legacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.image.loader3.AbstractImageLoader;
import app.image.loader3.ImageLogger;
import app.image.loader3.ImageRequest;
import app.image.util.GifDecoder;
import gif.drawable.ImageDrawable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The legacy image loader (used when Fresco is off): looks an image up in the disk cache on a disk
 * thread, otherwise downloads it with the image HTTP client on a network thread, decodes it
 * (pictures with BitmapFactory, GIFs with GifDecoder), keeps it on disk and delivers it on the main
 * thread to the view that still expects it and to the listener. Requests for an address that is
 * already loading wait for that load and get its result instead of starting another.
 */
public class ImageLoaderImpl extends AbstractImageLoader {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final MemoryCacheConfig memoryConfig;
    public final OkHttpClient client;
    public final DiskCache diskCache = new DiskCache();
    public final TaskExecutor diskExecutor;
    public final TaskExecutor networkExecutor;

    public ImageLoaderImpl(MemoryCacheConfig memoryConfig, OkHttpClient client) {
        this.memoryConfig = memoryConfig;
        this.client = client;
        this.diskExecutor = new TaskExecutor(2, 2, 2, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(40),
                new DiskThreadFactory(this), new ThreadPoolExecutor.DiscardOldestPolicy(), new LinkedHashMap<String, LoadTask>());
        this.networkExecutor = new TaskExecutor(4, 4, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new NetworkThreadFactory(this), new ThreadPoolExecutor.DiscardOldestPolicy(), new LinkedHashMap<String, LoadTask>());
        diskExecutor.allowCoreThreadTimeOut(true);
        networkExecutor.allowCoreThreadTimeOut(true);
    }

    /** The listener of one request, for the status runnables. */
    public static class ResultCallback {
        public final ImageLoadListener listener;

        public ResultCallback(ImageLoadListener listener) {
            this.listener = listener;
        }
    }

    /** A task without work or result; waiting tasks are not handed its missing result. */
    public static final class EmptyTask extends LoadTask {
        @Override
        public CacheValue<?> getResult() {
            return null;
        }

        @Override
        public String getCacheKey() {
            return null;
        }

        @Override
        public void deliver(CacheValue<?> result, boolean isAfterExecute) {
        }
    }

    @Override
    public void loadRequest(ImageRequest request) {
        View view = request.target;
        if (view != null) {
            view.setTag(request.url);
            if (request.errorResId > 0 && view instanceof ImageView) {
                ((ImageView) view).setImageResource(request.errorResId);
            }
        }
        String url = request.url;
        ImageFormat format = url.endsWith(".gif") ? ImageFormat.GIF : url.endsWith(".png") ? ImageFormat.PNG : ImageFormat.JPG;
        LoadImageTask task = new LoadImageTask(request, format);
        if (request.fetchPolicy == FetchPolicy.NETWORK_ONLY) {
            networkExecutor.execute(task);
        } else {
            diskExecutor.execute(task);
        }
    }

    @Override
    public void loadImage(Context context, String url, ImageLoadListener imgListener, boolean retrieveOnly, FetchPolicy fetchPolicy) {
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.context = context;
        builder.setUrl(url);
        builder.loadListener = imgListener;
        builder.skipMemoryCache = retrieveOnly;
        builder.fetchPolicy = fetchPolicy;
        loadRequest(new ImageRequest(builder));
    }

    @Override
    public void loadIntoView(Context context, ImageView imageView, String url, ImageLoadListener imgListener, boolean bestQuality, String placeholder) {
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.context = context;
        builder.setUrl(url);
        builder.loadListener = imgListener;
        builder.skipMemoryCache = bestQuality;
        builder.cacheKey = placeholder;
        builder.target = imageView;
        loadRequest(new ImageRequest(builder));
    }

    /** Disk first, then network; the download always runs on the network executor. */
    final class LoadImageTask extends LoadTask {
        final ImageRequest request;
        final ImageFormat format;
        volatile boolean fromNetwork;
        volatile CacheValue<?> result;

        LoadImageTask(ImageRequest request, ImageFormat format) {
            this.request = request;
            this.format = format;
            this.fromNetwork = request.fetchPolicy == FetchPolicy.NETWORK_ONLY;
        }

        @Override
        public void run() {
            Context context = request.context;
            String url = request.url;
            if (!fromNetwork) {
                File local = new File(url);
                boolean isLocal = !url.startsWith("http") && local.isFile();
                result = diskCache.get(context, url, format, request.skipMemoryCache, 0, isLocal);
                if (result != null || isLocal) {
                    deliver(result, true);
                    return;
                }
                fromNetwork = true;
                networkExecutor.execute(this);
                return;
            }
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    byte[] bytes = body.bytes();
                    if (format == ImageFormat.GIF) {
                        ImageDrawable gif = new GifDecoder(context).decode(new ByteArrayInputStream(bytes), 0, 0);
                        result = gif != null ? new GifValue(gif) : null;
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        result = bitmap != null ? new BitmapValue(bitmap) : null;
                    }
                    if (result != null) {
                        diskCache.put(context, url, result, format, 0);
                    }
                }
            } catch (Exception e) {
                ImageLogger.error("LegacyImageLoaderImpl", "load failed, url=", url, e);
            }
            deliver(result, true);
        }

        @Override
        public CacheValue<?> getResult() {
            return result;
        }

        @Override
        public String getCacheKey() {
            return request.url + "#" + System.identityHashCode(this);
        }

        @Override
        public Object getToken() {
            return request.url;
        }

        @Override
        public void deliver(CacheValue<?> value, boolean isAfterExecute) {
            // A task parked behind a disk lookup of the same address that missed (and went on to
            // the network) follows it to the network rather than reporting a failure.
            if (value == null && !isAfterExecute && !fromNetwork) {
                fromNetwork = true;
                networkExecutor.execute(this);
                return;
            }
            mainHandler.post(() -> {
                ImageLoadListener listener = request.loadListener;
                if (value == null) {
                    if (listener != null) {
                        new CallbackRunnable(new ResultCallback(listener)).run();
                    }
                    return;
                }
                Bitmap bitmap;
                if (value.value instanceof ImageDrawable) {
                    ImageDrawable gif = (ImageDrawable) value.value;
                    bitmap = gif.state.firstFrame;
                    if (request.target instanceof ImageView && request.url.equals(request.target.getTag())) {
                        ((ImageView) request.target).setImageDrawable(gif);
                    }
                } else {
                    bitmap = (Bitmap) value.value;
                    if (request.target instanceof ImageView && request.url.equals(request.target.getTag())) {
                        ((ImageView) request.target).setImageBitmap(bitmap);
                    }
                }
                if (listener != null) {
                    listener.onLoaded(bitmap, request.url);
                }
            });
        }
    }
}
