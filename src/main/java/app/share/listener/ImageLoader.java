package app.share.listener;

import android.content.Context;

import app.image.ImageLoadCallback;

/**
 * Supplies a bitmap for a URL through a callback; placeholder is passed through to the
 * implementation.
 */
public interface ImageLoader {
    void load(Context context, String url, boolean placeholder, ImageLoadCallback callback);

    /**
     * The same load under the name some channels call.
     */
    default void loadImage(Context context, String url, boolean placeholder, ImageLoadCallback callback) {
        load(context, url, placeholder, callback);
    }
}
