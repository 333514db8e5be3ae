/*
 * Adapts the share module's ImageLoader interface to ImageLoaderFacade.preload and turns the
 * facade's listener events into ImageLoadCallback calls; isCancel is passed through unchanged.
 */
package app.share.sina.image;

import android.content.Context;
import android.graphics.Bitmap;

import app.share.listener.ImageLoader;

import app.image.ImageLoadCallback;
import app.image.loader3.AbstractImageLoader.ImageLoadListener;
import app.image.loader3.ImageLoaderFacade;

public class ShareImageLoader implements ImageLoader
{
    @Override
    public void load(Context context,
                     String url,
                     boolean isCancel,
                     final ImageLoadCallback callback) {
        ImageLoaderFacade.preload(context, url,
                new ImageLoadListener() {
                    @Override
                    public void onStatus(int status) {
                        // With a null callback the preload still runs, but its outcome is ignored.
                        if (callback != null) {
                            // Any status event counts as failure, and the numeric status is passed
                            // where the image address would go.
                            callback.onImageFailed(String.valueOf(status));
                        }
                    }

                    @Override
                    public void onLoaded(Bitmap bitmap, String uri) {
                        if (callback != null) {
                            callback.onImageReady(uri, bitmap);
                        }
                    }
                }, isCancel);
    }
}
