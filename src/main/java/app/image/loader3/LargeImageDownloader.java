/*
 * Subscribes to an image data source and hands its result to one callback. The callback's subtype
 * decides what is delivered: a copied bitmap, or the disk-cache file that holds the encoded image.
 * The caller sets context, uriString and callback before results arrive. The file path rebuilds a
 * request from uriString to find the cache key. After each handled result or failure, the callback
 * field is nulled, so later results for this subscriber deliver nothing.
 */
package app.image.loader3;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.DiskStorageCache;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class LargeImageDownloader extends BaseDataSubscriber<CloseableReference<CloseableImage>> {

    /**
     * Used only on the file path, where it goes to the cache-key factory.
     */
    public Context context;
    /**
     * Parsed to rebuild the image request whose encoded cache key locates the file; a null or
     * empty string leaves that request null.
     */
    public String uriString;
    /**
     * Its runtime subtype chooses between bitmap and file delivery.
     */
    public Callback2 callback;

    @Override
    public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // A null result returns before the try, so nothing is closed and the callback stays set
        // for a later result.
        CloseableReference<CloseableImage> imageReference = dataSource.getResult();
        if(imageReference == null) {
            return;
        }

        try {
            // With no callback nothing is delivered, but the finally block still closes the source
            // and the reference.
            if(callback == null) {
                return;
            }
            if(callback instanceof BitmapCallback) {
                // 获取结果中的bitmap对象
                CloseableImage closeableImage = imageReference.get();
                // Only static bitmaps are delivered; any other image type invokes no callback
                // method, yet the callback is still cleared below.
                if(closeableImage instanceof CloseableStaticBitmap) {
                    // An RGB_565 mutable copy is handed over because the original bitmap stays
                    // owned by the reference that finally closes.
                    CloseableStaticBitmap closeableBitmap = (CloseableStaticBitmap) closeableImage;
                    // Callback2处理
                    ((BitmapCallback) callback).onBitmap(closeableBitmap.getUnderlyingBitmap().copy(Bitmap.Config.RGB_565, true));
                }
            } else if(callback instanceof FileCallback) {
                File file = null;
                DefaultCacheKeyFactory pipeline = DefaultCacheKeyFactory.getInstance();
                Uri uri = null;
                if(uriString != null && uriString.length() != 0) {
                    uri = Uri.parse(uriString);
                }
                ImageRequest imageRequest = null;
                if(uri != null) {
                    ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
                    imageRequest = requestBuilder.build();
                }

                // The key comes from the rebuilt request, so it has to match the key under which
                // the pipeline stored the encoded bytes.
                CacheKey cacheKey = pipeline.getEncodedCacheKey(imageRequest, context);
                // 依次在两个磁盘缓存中查找
                BinaryResource cacheReference = null;
                FileCache smallStorage = ImagePipelineFactory.getInstance().getMainFileCache();
                // The casts assume the pipeline's caches are DiskStorageCache instances; if not,
                // the ClassCastException reaches the catch and is reported as failure.
                if(((DiskStorageCache) smallStorage).hasKey(cacheKey)) {
                    smallStorage = ImagePipelineFactory.getInstance().getMainFileCache();
                    cacheReference = ((DiskStorageCache) smallStorage).getResource(cacheKey);
                } else {
                    FileCache mainStorage = ImagePipelineFactory.getInstance().getSmallImageFileCache();
                    if(((DiskStorageCache) mainStorage).hasKey(cacheKey)) {
                        mainStorage = ImagePipelineFactory.getInstance().getSmallImageFileCache();
                        cacheReference = ((DiskStorageCache) mainStorage).getResource(cacheKey);
                    }
                }
                if(cacheReference != null) {
                    // 缓存中对应的File对象
                    file = ((FileBinaryResource) cacheReference).getFile();
                }

                // A key absent from both caches ends in onFailure rather than a null file.
                if(file != null) {
                    ((FileCallback) callback).onFile(file);
                } else {
                    callback.onFailure();
                }
            }
        } catch (Exception exception) {
            // Any exception during delivery, including a failed cast or a throwing callback, is
            // logged and turned into onFailure.
            ImageLogger.error("LargeImageDownloadUtil", "Get bitmap failed. {}", exception);
            if(callback != null) {
                callback.onFailure();
            }
        } finally {
            // Closing releases the data source and the decoded image; nulling the callback makes
            // any later result skip delivery.
            dataSource.close();
            imageReference.close();
            callback = null;
        }

    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Clearing after notification stops a later result from also reaching this callback.
        if(callback != null) {
            callback.onFailure();
            callback = null;
        }
    }

    /**
     * Base type of both delivery styles; failures are reported through it whichever subtype is
     * set.
     */
    public interface Callback2 {
        void onFailure();
    }

    public interface BitmapCallback extends Callback2 {
        void onBitmap(Bitmap bitmap);
    }

    public interface FileCallback extends Callback2 {
        void onFile(File file);
    }

}
