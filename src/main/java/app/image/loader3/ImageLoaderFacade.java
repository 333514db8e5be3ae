/*
 * Static entry points for image loading that create an ImageLoaderManager on first use and pick
 * between its Fresco and legacy loaders. displayTagged builds an ImageRequest from a view's String
 * tag and lets the manager choose the loader; preload goes through displayImage with no view, and
 * loadImage goes through loadWithPolicy with the NETWORK_ONLY policy. The manager created here has
 * no loaders, so until they are set through setLoader the chosen loader is null and these calls do
 * nothing.
 */
package app.image.loader3;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import app.image.fresco.FrescoImageLoader;

public class ImageLoaderFacade {

    public static final LoadStatistics stats = new LoadStatistics();

    public static ImageLoaderManager loaderManager;

    public static ImageLoaderConfig config;

    @Deprecated
    public static void initialize(Context context) {
        ImageLoaderConfig.ConfigBuilder builder = new ImageLoaderConfig.ConfigBuilder(context);
        builder.enabled = true;
        ImageLoaderConfig loaderConfig = builder.build();

        if (loaderConfig.enabled) {
            // Only initializes Fresco; it neither creates nor fills loaderManager.
            FrescoImageLoader.initFresco(context, OkHttpClientFactory.createClient(loaderConfig), loaderConfig);
        }
    }

    public static void displayTagged(ImageView imageView) {
        if (imageView != null) {
            String _tag = "";
            Object tag = imageView.getTag();
            if (tag instanceof String) {
                // A non-String or null tag leaves the URL as "", and setUrl also ignores an empty
                // string.
                _tag = (String) imageView.getTag();
            }
            ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
            builder.context = imageView.getContext();
            builder.setUrl(_tag);
            builder.loadListener = null;
            builder.skipMemoryCache = false;
            builder.errorResId = -1;
            builder.target = imageView;
            ImageRequest request = new ImageRequest(builder);

            // lazy init
            ImageLoaderFacade.lazyInitLoader(request.context);

            ImageLoaderManager localLoaderManager = ImageLoaderFacade.loaderManager;
            // Since the target is an ImageView, selectLoader returns the Fresco loader when
            // useFresco holds, else the legacy one, which may be null.
            AbstractImageLoader loader = localLoaderManager.selectLoader(request);
            if (loader != null) {
                loader.loadRequest(request);
            }
        }
    }

    public static void preload(Context context,
                               String url,
                               AbstractImageLoader.ImageLoadListener listener,
                               boolean onlyRetrieve) {
        TextUtils.isEmpty(url);
        ImageLoaderFacade.lazyInitLoader(context);
        ImageLoaderManager localLoaderManager = loaderManager;
        AbstractImageLoader loader;
        // Same choice selectLoader makes for a request without a view.
        if (localLoaderManager.useFresco()) {
            loader = localLoaderManager.frescoLoader;
        } else {
            loader = localLoaderManager.legacyLoader;
        }
        if (loader != null) {
            // onlyRetrieve is passed in displayImage's bestQuality position.
            loader.displayImage(context, null, url, listener, onlyRetrieve, null);
        }
    }

    public static void loadImage(Context context,
                                 String url,
                                 boolean onlyRetrieve,
                                 AbstractImageLoader.ImageLoadListener listener) {
        // With this fixed policy, loadWithPolicy never falls back to displayImage.
        AbstractImageLoader.FetchPolicy fetchPolicy = AbstractImageLoader.FetchPolicy.NETWORK_ONLY;
        TextUtils.isEmpty(url);
        ImageLoaderFacade.lazyInitLoader(context);
        ImageLoaderManager localLoaderManager = loaderManager;
        AbstractImageLoader loader;
        if (localLoaderManager.useFresco()) {
            loader = localLoaderManager.frescoLoader;
        } else {
            loader = localLoaderManager.legacyLoader;
        }
        if (loader != null) {
            loader.loadWithPolicy(context, url, listener, onlyRetrieve, fetchPolicy);
        }
    }

    /**
     * The manager gets a config with enabled true but no loaders, so useFresco stays false until a
     * Fresco loader is set.
     */
    private static void lazyInitLoader(Context ctx) {
        if (ImageLoaderFacade.loaderManager == null) {
            ImageLoaderConfig.ConfigBuilder builder = new ImageLoaderConfig.ConfigBuilder(ctx);
            builder.enabled = true;
            ImageLoaderConfig config = builder.build();
            ImageLoaderManager loaderManager = new ImageLoaderManager(config);
            ImageLoaderFacade.loaderManager = loaderManager;
        }
    }

    /**
     * Returns true only after the whole source is copied; a missing, unreadable or non-regular
     * source, or any I/O error, returns false, and an existing destination is overwritten.
     */
    public static boolean copyFile(String oriPath, String newPath) {
        try {
            File oriFile = new File(oriPath);
            //文件存在时
            if (oriFile.exists() && oriFile.isFile() && oriFile.canRead()) {
                try (FileInputStream inStream = new FileInputStream(oriPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    // Copies in 1024-byte chunks until read returns -1 at end of file.
                    byte[] buffer = new byte[1024];
                    int byteSize = 0;
                    while ((byteSize = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteSize);
                    }
                    // The try block also closes both streams when an exception is thrown.
                    inStream.close();
                    fs.flush();
                    fs.close();
                }


                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
