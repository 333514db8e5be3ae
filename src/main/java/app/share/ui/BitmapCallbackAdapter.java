/*
 * Adapts ImageLoadCallback events to an ImageCallback. A ready bitmap goes to onLoaded, and on a
 * failure the image key is passed to onError as its message.
 */
package app.share.ui;

import android.graphics.Bitmap;

import app.image.ImageLoadCallback;

public final class BitmapCallbackAdapter implements ImageLoadCallback {
    public final ImageCallback cb;
    public BitmapCallbackAdapter(ImageCallback callback) {
        this.cb = callback;
    }

    @Override
    public void onImageReady(String key, Bitmap bitmap) {
        cb.onLoaded(bitmap);
    }

    @Override
    public void onImageFailed(String key) {
        cb.onError(key);
    }
}
