package app.share.listener;

import android.content.Context;

import app.image.ImageLoadCallback;

/**
 * Supplies a bitmap for a URL through a callback; placeholder is passed through to the
 * implementation.
 */
public interface ImageLoader {
    void load(Context context, String url, boolean placeholder, ImageLoadCallback callback);
}
