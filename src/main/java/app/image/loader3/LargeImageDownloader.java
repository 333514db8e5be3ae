package app.image.loader3;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import d.k.j.d.n;
import d.k.j.f.l;

import java.io.File;

/**
 * Receives one image result and delivers it through callback, either as a decoded bitmap copy or
 * as the disk cache file. The callback is cleared after one delivery, so each instance serves a
 * single request.
 */
public class LargeImageDownloader extends d.k.e.d_2<d.k.d.h.a<d.k.j.k.c>> {

    public Context context;
    public String uriString;
    public Callback2 callback;

    @Override
    public void f(d.k.e.e<d.k.d.h.a<d.k.j.k.c>> dataSource) {
        d.k.d.h.a<d.k.j.k.c> imageReference = dataSource.f();
        // A null reference means no image; nothing is released and the callback stays set, so it
        // gets neither success nor failure here.
        if(imageReference == null) {
            return;
        }

        try {
            // Returning inside the try still runs the finally block, so the data source and image
            // reference are closed even with no callback.
            if(callback == null) {
                return;
            }
            if(callback instanceof BitmapCallback) {
                // 获取结果中的bitmap对象
                d.k.j.k.c closeableImage = imageReference.T();
                // Only bitmap-backed images are delivered; any other image type ends without
                // calling onBitmap or onFailure.
                if(closeableImage instanceof d.k.j.k.d_2) {
                    d.k.j.k.d_2 closeableBitmap = (d.k.j.k.d_2) closeableImage;
                    // Callback2处理
                    ((BitmapCallback) callback).onBitmap(closeableBitmap.g.copy(Bitmap.Config.RGB_565, true));
                }
            } else if(callback instanceof FileCallback) {
                File file = null;
                n pipeline = n.d();
                Uri uri = null;
                // An empty or null uriString leaves the request null, and that null request is
                // passed on to the cache key lookup unchanged.
                if(uriString != null && uriString.length() != 0) {
                    uri = Uri.parse(uriString);
                }
                d.k.j.s.a imageRequest = null;
                if(uri != null) {
                    d.k.j.s.b requestBuilder = d.k.j.s.b.b(uri);
                    imageRequest = requestBuilder.a();
                }

                d.k.b.a.c cacheKey = pipeline.c(imageRequest, context);
                // 依次在两个磁盘缓存中查找
                d.k.a.a cacheReference = null;
                d.k.b.b.k smallStorage = l.f().h();
                // The small-image cache is checked first; the main cache is consulted only when
                // the small one does not contain the key.
                if(((d.k.b.b.g) smallStorage).d(cacheKey)) {
                    smallStorage = l.f().h();
                    cacheReference = ((d.k.b.b.g) smallStorage).b(cacheKey);
                } else {
                    d.k.b.b.k mainStorage = l.f().l();
                    if(((d.k.b.b.g) mainStorage).d(cacheKey)) {
                        mainStorage = l.f().l();
                        cacheReference = ((d.k.b.b.g) mainStorage).b(cacheKey);
                    }
                }
                if(cacheReference != null) {
                    // 缓存中对应的File对象
                    file = cacheReference.a;
                }

                // A missing cache entry reports failure rather than downloading; the file exists
                // only if the image is already on disk.
                if(file != null) {
                    ((FileCallback) callback).onFile(file);
                } else {
                    callback.onFailure();
                }
            }
        } catch (Exception exception) {
            ImageLogger.error("LargeImageDownloadUtil", "Get bitmap failed. {}", exception);
        } finally {
            // Both references are closed on every path, including after an exception, and the
            // callback is dropped so it cannot fire twice.
            dataSource.close();
            imageReference.close();
            callback = null;
        }

    }

    /**
     * Failure path of the data source: notifies the callback once and clears it.
     */
    @Override
    public void e(d.k.e.e<d.k.d.h.a<d.k.j.k.c>> dataSource) {
        if(callback != null) {
            callback.onFailure();
            callback = null;
        }
    }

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
