/*
 * Loads images through the Fresco pipeline, with OkHttp as its network layer. initFresco sets up
 * the shared pipeline once per process, and setConfig must run before any load because loadRequest
 * reads the stored config's bitmap setting. loadImage and loadIntoView both pack their arguments
 * into an ImageRequest for loadRequest, which normalises the url and then takes one of two routes.
 * Requests with a listener or a non-drawee target fetch a decoded image and subscribe a
 * ViewBitmapSubscriber on a two-thread executor, while a SimpleDraweeView without a listener gets
 * a drawee controller. BaseBitmapSubscriber copies the decoded bitmap off the main thread, then
 * hands the copy to the view and listener on the main thread, setting it on the view only while
 * the view's tag still equals the url.
 */
package app.image.fresco;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.DiskStorageCache;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.logging.FLog;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.animated.base.AnimatedImageResult;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.core.PriorityThreadFactory;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import app.image.loader3.AbstractImageLoader;
import app.image.loader3.ImageLoaderFacade;
import app.image.loader3.ImageLoaderConfig;
import app.image.loader3.ImageLogger;
import app.image.loader3.ImageRequest;
import image.loader.legacy.MemoryCacheConfig;

/**
 * Relies on loadStats and displayMetrics from AbstractImageLoader; each instance owns its own
 * executor and therefore its own two worker threads.
 */
public class FrescoImageLoader extends AbstractImageLoader {

    static {
        Runtime.getRuntime().availableProcessors();
    }
    /**
     * Shared by all loaders; it is replaced only when initFresco gets past its already-initialized
     * check, and it wraps the OkHttp client given to that call.
     */
    public static OkHttpNetworkFetcher networkFetcher;
    /**
     * Runs the data-subscriber callbacks of loadRequest's first route, so bitmap copying and
     * disk-cache reads happen on these two threads rather than on the main thread.
     */
    public final Executor executor;

    /**
     * Handed to initFresco by setConfig; it becomes the pipeline's network client only if Fresco
     * was not yet initialized.
     */
    public final OkHttpClient httpClient;
    /**
     * Null until setConfig runs; loadRequest dereferences it for the decode bitmap config on both
     * routes.
     */
    public ImageLoaderConfig config;

    public FrescoImageLoader(MemoryCacheConfig memoryConfig, OkHttpClient httpClient) {
        this.httpClient = httpClient;
        executor = Executors.newFixedThreadPool(
                2,
                new PriorityThreadFactory(
                        10,
                        "PriorityThreadFactory",
                        true
                )
        );
    }

    /**
     * Synchronized on the class, so two callers cannot both pass the hasBeenInitialized check at
     * once. Every throwable is logged and swallowed, so a failed setup gives the caller no error,
     * and later loads depend on whatever state Fresco reached.
     */
    public static synchronized void initFresco(
            Context context,
            OkHttpClient httpClient,
            ImageLoaderConfig config
    ) {
        if (Fresco.hasBeenInitialized()) {
            return;
        }

        try {
            ImageLogger.warn("FrescoImageLoaderImpl", "initFresco() fresco preparing to initialize");
            FLog.setMinimumLoggingLevel(FLog.WARN);

            HashSet<RequestListener> grs = new HashSet<>();
            grs.add(null);
            // The fetcher reuses the OkHttp dispatcher's executor service, so image downloads
            // share the client's own thread pool.
            networkFetcher = new OkHttpNetworkFetcher(httpClient, httpClient.dispatcher().executorService());
            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);
            int maxMemQuotaSize = Integer.MAX_VALUE;
            // Without a context the quota stays at Integer.MAX_VALUE; otherwise it is the memory
            // class in megabytes times 1024*1024, e.g. a memory class of 256 gives 268435456.
            if (context != null) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(
                        Context.ACTIVITY_SERVICE
                );
                int MB = 1024 * 1024;
                maxMemQuotaSize = Math.min(MB * activityManager.getMemoryClass(), Integer.MAX_VALUE);
            }
            // ARGB_8888 plus downsampling lets the ResizeOptions from buildResizeOptions shrink
            // images while decoding; the no-op trim registry does not forward memory-trim events
            // to the pipeline.
            builder.setBitmapsConfig(Bitmap.Config.ARGB_8888);
            builder.setMemoryTrimmableRegistry(NoOpMemoryTrimmableRegistry.getInstance());
            builder.setRequestListeners(grs);
            builder.setNetworkFetcher(networkFetcher);
            builder.setDownsampleEnabled(true);

            try {
                Fresco.initialize(context, builder.build());
            } catch (Throwable nativeStep) {
                // SoLoader failed before the pipeline was set up (Fresco already counts as set up):
                // the pipeline in Java memory and the drawees, as QiyiDraweeView.ensureFresco does
                FLog.e("FrescoImageLoaderImpl", "initFresco() native step failed : " + nativeStep);
                // Rebuilding from the same builder keeps every earlier setting, such as the
                // fetcher, listeners and downsampling, and changes only the memory chunk type.
                ImagePipelineFactory.initialize(builder.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
                // Gives drawee views a controller builder supplier even though Fresco.initialize
                // threw, so later drawee loads can still build controllers.
                SimpleDraweeView.initialize(new PipelineDraweeControllerBuilderSupplier(context));
            }
        } catch (Throwable t) {
            FLog.e("FrescoImageLoaderImpl", "initFresco() fresco init failed with exception : "
                    + t.getMessage());
        }
    }

    /**
     * Builds an ImageRequest with no target view, so loadRequest always takes the data-subscriber
     * route and only the listener sees the result. With no view, skipMemoryCache also selects the
     * screen-sized ResizeOptions in buildResizeOptions instead of the width-by-1 one.
     */
    @Override
    public void loadImage(
            Context context,
            String url,
            ImageLoadListener listener,
            boolean skipMemoryCache,
            FetchPolicy fetchPolicy
    ) {
        ImageLogger.info(
                "FrescoImageLoaderImpl",
                "fetchBitmapRawDataImpl(), url=",
                url,
                ", isFullQuality=",
                skipMemoryCache,
                ", fetchLevel=",
                fetchPolicy.name()
        );

        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.context = context;
        builder.setUrl(url);
        builder.loadListener = listener;
        builder.skipMemoryCache = skipMemoryCache;
        builder.fetchPolicy = fetchPolicy;

        final ImageRequest request = new ImageRequest(builder);

        loadRequest(request);

    }

    /**
     * Records the start in loadStats before delegating; the end is recorded by whichever listener
     * or subscriber finishes the load. The fetch policy is set to FULL_FETCH here rather than
     * taken from the caller.
     */
    @Override
    public void loadIntoView(
            Context context,
            ImageView view,
            String url,
            ImageLoadListener listener,
            boolean skipMemoryCache,
            String cacheKey
    ) {
        loadStats.recordStart(url);
        ImageLogger.info(
                "FrescoImageLoaderImpl",
                "loadImageImpl(), image loaded by fresco " +
                        "loader, url=",
                url
        );
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.context = context;
        builder.setUrl(url);
        builder.loadListener = listener;
        builder.fetchPolicy = FetchPolicy.FULL_FETCH;
        builder.cacheKey = cacheKey;
        builder.skipMemoryCache = skipMemoryCache;
        builder.target = view;

        final ImageRequest request = new ImageRequest(builder);

        loadRequest(request);
    }

    /**
     * Looked up lazily on loadRequest's drawee route. While the named class cannot be loaded the
     * field stays null, so the lookup and its warning are attempted again on each such request.
     */
    public static Class<?> customDraweeViewClass;
    /**
     * Normalises the url, stores it as the view's tag, applies the error drawable, then picks one
     * of two routes. The tag written here is what deliver compares later, so a view rebound to
     * another url ignores this request's late result.
     */
    @Override
    public void loadRequest(ImageRequest request) {
        View view = request.target;
        String url = request.url;
        final Uri uri;
        // Absolute paths become file uris only when the file exists and is a regular file; a
        // missing file keeps the raw path, which Uri.parse later reads as a uri with no scheme.
        if (url.startsWith("/")) {
            File file = new File(url);
            if (file.exists() && file.isFile()) {
                uri = Uri.fromFile(file);
                url = uri.toString();
            }
        } else if (url.startsWith("android.resource://")) {
            // 资源 uri 转为 fresco 格式的 res:// uri
            Uri origin = Uri.parse(url);
            // The scheme is swapped to res while authority and path carry over unchanged; any
            // query or fragment of the original is dropped.
            uri = new Uri.Builder().scheme("res")
                    .authority(origin.getAuthority()).path(origin.getPath()).build();
            url = uri.toString();
        }

        ImageLoadListener listener = request.loadListener;
        final boolean skipMemoryCache = request.skipMemoryCache;
        final FetchPolicy fetchPolicy = request.fetchPolicy;
        int fallbackResId = request.errorResId;
        String cacheKey = request.cacheKey;

        // The tag holds the normalised url, the same string the subscriber gets through
        // Uri.parse(url).toString(), so the equality check in deliver matches while the view is
        // unchanged.
        if (view != null) {
            view.setTag(url);
        }
        // For a drawee the error resource becomes the hierarchy's failure image, shown only if the
        // load fails; a plain ImageView shows it at once and keeps it until a bitmap replaces it.
        if (view != null && fallbackResId > 0) {
            if (view instanceof SimpleDraweeView) {
                SimpleDraweeView draweeView = (SimpleDraweeView) view;
                GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) draweeView.getHierarchy();
                hierarchy.setFailureImage(fallbackResId);
                draweeView.setHierarchy(hierarchy);

            } else if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(fallbackResId);
            }
        }
        // Route one takes any request with a listener and any target that is not a
        // SimpleDraweeView, including no target. A SimpleDraweeView with a listener also lands
        // here and is cast as an ImageView, since DraweeView extends ImageView; the cast requires
        // the target to be null or an ImageView.
        if (listener != null || !(view instanceof SimpleDraweeView)) {
            ImageView imageView = (ImageView) view;
            final Uri finalUri = Uri.parse(url);
            ImageLogger.info(
                    "FrescoImageLoaderImpl",
                    imageView == null
                            ? "loadImageWithDataSubscribers(), this has a listener and no view, url="
                            : "loadImageWithDataSubscribers(), this is a view, ",
                    imageView == null ? finalUri : imageView.getClass().getName()
            );
            // The view is passed twice, as display target and as stats view, and the url twice,
            // once for tag matching and once for logging.
            BaseBitmapSubscriber dataSubscriber = new ViewBitmapSubscriber(
                    this,
                    imageView,
                    finalUri.toString(),
                    listener,
                    cacheKey,
                    imageView,
                    finalUri.toString()
            );
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(finalUri);
            imageRequestBuilder.setResizeOptions(buildResizeOptions(imageView, skipMemoryCache));
            // Intermediate frames would be dropped anyway, because onNewResultImpl returns until
            // the data source is finished.
            imageRequestBuilder.setProgressiveRenderingEnabled(false);

            // Decoding a preview frame gives animated images the preview bitmap that
            // onNewResultImpl uses for CloseableAnimatedImage results; the bitmap config comes
            // from this.config.
            imageRequestBuilder.setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                    .setDecodePreviewFrame(true)
                    .setBitmapConfig(this.config.bitmapConfig)
                    .setForceStaticImage(false)
                    .build());

            // NETWORK_ONLY skips the disk cache and every other policy keeps it; the pipeline
            // below is asked for FULL_FETCH whatever the policy.
            if (fetchPolicy == FetchPolicy.NETWORK_ONLY) {
                imageRequestBuilder.disableDiskCache();
            }
            // Relies on initFresco having set up the pipeline factory, by either its normal or its
            // fallback path.
            ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
            com.facebook.imagepipeline.request.ImageRequest imageRequest = imageRequestBuilder.build();
            Objects.requireNonNull(imagePipeline);
            DataSource<CloseableReference<CloseableImage>> imageDataSource = imagePipeline.fetchDecodedImage(
                    imageRequest,
                    null,
                    com.facebook.imagepipeline.request.ImageRequest.RequestLevel.FULL_FETCH,
                    null
            );
            // Subscriber callbacks run on this loader's executor, not on the main thread;
            // BaseBitmapSubscriber posts the visible work to the main looper itself.
            imageDataSource.subscribe(dataSubscriber, executor);
        }
        else {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView)view;
            final Uri finalUri = Uri.parse(url);
            ImageLogger.info(
                    "FrescoImageLoaderImpl",
                    "loadImageInternal(), this is a SimpleDraweeView, ",
                    simpleDraweeView.getClass().getName(),
                    ", url=",
                    finalUri
            );
            // The null test sits outside the lock, so concurrent callers may each run
            // Class.forName; they store the same Class object, so the field ends up the same
            // either way.
            if (customDraweeViewClass == null) {
                synchronized (FrescoImageLoader.class) {
                    try {
                        customDraweeViewClass =
                                Class.forName("org.velreren.basecore.widget.QiyiDraweeView");
                    }
                    catch (ClassNotFoundException ex) {
                        FLog.w(
                                "FrescoImageLoaderImpl",
                                "cannot find class %s",
                                "org.velreren.basecore.widget.QiyiDraweeView"
                        );
                    }
                }
            }
            // Instances of the looked-up class receive the uri directly and manage their own
            // controller; every other drawee view gets a controller built here.
            if (customDraweeViewClass != null &&
                customDraweeViewClass.isInstance(simpleDraweeView)) {
                ImageLogger.verbose(
                        "FrescoImageLoaderImpl",
                        "loadImageInternal(), " +
                                "this is a QiyiDraweeView or subclass"
                );
                simpleDraweeView.setImageURI(finalUri);
            } else {
                String finalUrl = finalUri.toString();
                // This listener records the end of the load in loadStats and starts animated
                // results once the final image is set.
                FrescoLoadListener imageLoadListener = new FrescoLoadListener(
                        this,
                        simpleDraweeView,
                        finalUrl
                );
                ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(finalUri);
                imageRequestBuilder.setResizeOptions(buildResizeOptions(simpleDraweeView, skipMemoryCache));
                // Progressive rendering is enabled only for urls ending in .jpg.
                imageRequestBuilder.setProgressiveRenderingEnabled(finalUrl.endsWith(".jpg"));

                imageRequestBuilder.setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                        .setDecodePreviewFrame(true)
                        .setBitmapConfig(this.config.bitmapConfig)
                        .setForceStaticImage(false)
                        .build());

                if (fetchPolicy == FetchPolicy.NETWORK_ONLY) {
                    imageRequestBuilder.disableDiskCache();
                }
                // Passing the view's current controller lets Fresco reuse it; the built controller
                // then replaces it on the view.
                PipelineDraweeControllerBuilder imageRequestBuilder_ = Fresco.newDraweeControllerBuilder();
                imageRequestBuilder_.setImageRequest(imageRequestBuilder.build());
                imageRequestBuilder_.setControllerListener(imageLoadListener);
                imageRequestBuilder_.setOldController(simpleDraweeView.getController());

                simpleDraweeView.setController(imageRequestBuilder_.build());
            }
        }
    }

    /**
     * Picks decode size hints from the view, falling back to screen metrics. With no view,
     * skipMemoryCache gives screen width by screen height with 2048, and otherwise screen width by
     * 1 with 384000.
     */
    public final ResizeOptions buildResizeOptions(
            ImageView imageView,
            boolean skipMemoryCache
    ) {
        if (imageView == null) {
            if (skipMemoryCache) {
                return new ResizeOptions(displayMetrics.widthPixels, displayMetrics.heightPixels, 2048.0F);
            }
            return new ResizeOptions(displayMetrics.widthPixels, 1, 384000.0F);
        }

        /**
         * // 当前策略 1. 优先使用layoutParam提供的宽高 2.
         * 其次使用控件最大宽高（auto放缩） 3. 最大宽度超出屏幕时用屏幕宽度，最大高度超出屏幕时用 1
         */
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int maxWidth = imageView.getMaxWidth();
        int maxHeight = imageView.getMaxHeight();
        int width, height;
        // E.g. on a 1080-pixel-wide screen, a WRAP_CONTENT width with maxWidth 600 gives 600,
        // while a maxWidth above 1080 keeps 1080.
        if (layoutParams != null && layoutParams.width > 0) {
            width = layoutParams.width;
        } else {
            width = displayMetrics.widthPixels;
            if (maxWidth <= width) {
                width = maxWidth;
            }
        }
        // Height has no screen fallback: on a 1920-pixel-high screen, a MATCH_PARENT height with
        // maxHeight 400 gives 400, and a maxHeight above 1920 gives 1.
        if (layoutParams != null && layoutParams.height > 0) {
            height = layoutParams.height;
        } else {
            height = 1;
            if (maxHeight <= displayMetrics.heightPixels) {
                height = maxHeight;
            }
        }

        return new ResizeOptions(width,height,2048.0F);
    }

    /**
     * Stores the config before calling initFresco so loadRequest can read its bitmap config.
     * initFresco returns early once Fresco is initialized, so a later config changes only what
     * this loader reads from this.config.
     */
    public synchronized void setConfig(ImageLoaderConfig config) {
        this.config = config;
        initFresco(config.context, httpClient, config);
    }

    /**
     * Turns a finished pipeline result into a bitmap copy and delivers it. Subclasses must be
     * ViewBitmapSubscriber, because deliver's main-thread step casts to it.
     */
    public abstract static class BaseBitmapSubscriber
            extends BaseDataSubscriber<CloseableReference<CloseableImage>> {

        /**
         * Main-looper handler shared by all subscribers; every view update and listener call made
         * by deliver, and the failure task, is posted through it.
         */
        public static Handler handler;
        static {
            handler = new Handler(Looper.getMainLooper());
        }
        /**
         * Weak, so a pending load does not keep the view alive; a cleared reference just skips
         * setImageBitmap.
         */
        public WeakReference<ImageView> viewRef = null;
        public ImageLoadListener listener = null;
        public String url = "";
        public String cacheKey = null;

        @Override
        public void onNewResultImpl(
                DataSource<CloseableReference<CloseableImage>> dataSource
        ) {
            // Unfinished data sources are ignored, so only the final result is delivered.
            if (!dataSource.isFinished()) {
                return;
            }
            Bitmap bitmap = null;
            CloseableReference<CloseableImage> closeableImageCloseableReference = dataSource.getResult();
            CloseableReference<Bitmap> closeableBitmapReference = null;
            if (closeableImageCloseableReference != null
                    && closeableImageCloseableReference.get() instanceof CloseableBitmap) {
                bitmap = ((CloseableBitmap)closeableImageCloseableReference.get()).getUnderlyingBitmap();
            } else if (closeableImageCloseableReference != null
                    && closeableImageCloseableReference.get() instanceof CloseableAnimatedImage) {
                CloseableAnimatedImage imageReference = ((CloseableAnimatedImage) closeableImageCloseableReference.get());
                AnimatedImageResult source;
                // The frame source is read under the image's lock, then the preview bitmap
                // reference is cloned by the source.
                synchronized (imageReference) {
                    source = imageReference.getImageResult();
                }
                closeableBitmapReference = source.getPreviewBitmap();
                if(closeableBitmapReference != null) {
                    bitmap = closeableBitmapReference.get();
                }
            }
            // deliver copies the bitmap before it returns, so closing both references in finally
            // releases the pipeline's bitmap without invalidating the copy. A null bitmap, from no
            // result or another image type, also goes to deliver, which reports a failure.
            try {
                deliver(bitmap);
            }
            finally {
                if (closeableImageCloseableReference != null) {
                    closeableImageCloseableReference.close();
                }
                if (closeableBitmapReference != null) {
                    closeableBitmapReference.close();
                }
            }
        }

        public void deliver(final Bitmap bitmap) {
            // Null or recycled bitmaps are reported as a failure with no cause, which
            // notifyFailure maps to status 2.
            if (bitmap == null || bitmap.isRecycled()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailure(null);
                    }
                });
                return;
            }
            final Bitmap copy;
            FileCache fileCache;
            SimpleCacheKey diskKey;

            Bitmap.Config c = bitmap.getConfig();
            // A null config falls back to RGB_565 so that copy has a target format.
            if (c == null) {
                c = Bitmap.Config.RGB_565;
            }
            try {
                // The copy is taken on the executor thread while the pipeline's reference is still
                // open; any throwable here, such as OutOfMemoryError, ends in a posted failure.
                copy = bitmap.copy(c, bitmap.isMutable());
                fileCache = ImagePipelineFactory.getInstance().getMainFileCache();
                diskKey = new SimpleCacheKey(url.toString());
            } catch (Throwable t) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailure(null);
                    }
                });
                return;
            }

            try {
                // 从 fresco 磁盘缓存读取文件，有 cacheKey 时拷贝到 cacheKey 指定的位置
                final BinaryResource cachedResource = ((DiskStorageCache) fileCache).getResource(diskKey);

                if (cachedResource != null && cacheKey != null) {
                    ImageLoaderFacade.copyFile(((FileBinaryResource) cachedResource).getFile().getPath(), cacheKey);
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 结果由子类 ViewBitmapSubscriber 处理
                        ViewBitmapSubscriber subscriber = (ViewBitmapSubscriber) BaseBitmapSubscriber.this;
                        if (copy != null && !copy.isRecycled()) {
                            if (viewRef != null && viewRef.get() != null) {
                                ImageView view = viewRef.get();
                                // The tag check skips views that were bound to another url after
                                // this request started.
                                if (view != null && view.getTag() instanceof String && url.equals(view.getTag())) {
                                    view.setImageBitmap(copy);
                                }
                            }
                            if (listener != null) {
                                listener.onLoaded(copy, url);
                            }
                        } else {
                            if (listener != null) {
                                // Status -3 is reported when Bitmap.copy returned null or the copy
                                // has been recycled.
                                listener.onStatus(-3);
                            }
                        }
                        int w = copy != null ? copy.getWidth() : -1;
                        int h = copy != null ? copy.getHeight() : -1;
                        int vw = subscriber.view != null ? subscriber.view.getWidth() : -1;
                        int vh = subscriber.view != null ? subscriber.view.getHeight() : -1;
                        // Records the end in the owning loader's stats; the success flag depends
                        // only on whether copy is non-null.
                        subscriber.loader.loadStats.recordEnd(url, copy != null, 512);
                    }
                });
            } catch (Throwable ignore) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailure(null);
                    }
                });
            }
        }

        /**
         * Reports status 3 when a cause is known and 2 otherwise; listeners that also implement
         * LoadErrorListener receive the cause as well, which may be null.
         */
        public void notifyFailure(Throwable throwable) {

            if (listener != null) {
                listener.onStatus(throwable != null ? 3 : 2);
                if (listener instanceof LoadErrorListener) {
                    LoadErrorListener errListener = ((LoadErrorListener) listener);
                    errListener.onError(throwable);
                }
            }
        }


        /**
         * A null imageView leaves viewRef null, which is the listener-only case that loadImage
         * produces.
         */
        public BaseBitmapSubscriber(ImageView imageView, String url, ImageLoadListener listener, String cacheKey) {
            if (imageView != null) {
                this.viewRef = new WeakReference<>(imageView);
            }
            this.listener = listener;
            this.url = url;
            this.cacheKey = cacheKey;
        }
    }
}
