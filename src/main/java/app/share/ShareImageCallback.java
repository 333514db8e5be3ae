/*
 * Adapts image loader results to ImageLoadCallback, reporting the URL it was built with rather
 * than the loader's requestUrl. A null callback silently drops results, and the error code is not
 * passed on.
 */
package app.share;

import android.graphics.Bitmap;

import app.image.ImageLoadCallback;
import app.imageloader.ImageLoader;

/**
 * 图片加载结果的回调处理
 */
public final class ShareImageCallback implements ImageLoader.ImageListener {

    public final ImageLoadCallback callback;
    public final String url;

    public ShareImageCallback(ImageLoadCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onFailure(int errorCode) {
        if (this.callback != null) {
            this.callback.onImageFailed(this.url);
        }
    }

    @Override
    public void onSuccess(Bitmap bitmap, String requestUrl) {
        if (this.callback != null) {
            this.callback.onImageReady(this.url, bitmap);
        }
    }
}
